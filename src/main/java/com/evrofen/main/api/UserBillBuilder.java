/*
 * Converts one JSON object into an AccountBill, and UserBillFunctions uses it for each array
 * element. String keys that are missing or empty are skipped.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.AccountBill;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户账单的json转化
 */
public class UserBillBuilder extends JSONBuilder<AccountBill> {

	@Override
	public AccountBill build(JSONObject obj) throws JSONException {
		if(obj == null){
			return null;
		}
		
		AccountBill uAccount = new AccountBill();
		
		if(!obj.isNull("nCount")){
			int nCount = obj.getInt("nCount");
			// Only a positive "nCount" is stored; for example, 0 leaves setnCount uncalled.
			if(nCount > 0){
				uAccount.setnCount(nCount);
			}
		}
		
		if(!obj.isNull("id")){
			String id = obj.getString("id");
			if(id != null && !TextUtils.isEmpty(id)){
				uAccount.setId(id);
			}
		}
		
		if(!obj.isNull("mark")){
			String mark = obj.getString("mark");
			if(mark != null && !TextUtils.isEmpty(mark)){
				uAccount.setMark(mark);
			}
		}
		
		if(!obj.isNull("occurDate")){
			String occurDate = obj.getString("occurDate");
			if(occurDate != null && !TextUtils.isEmpty(occurDate)){
				uAccount.setOccurDate(occurDate);
			}
		}
		
		if(!obj.isNull("amount")){
			// "amount" stays a string, so no number parsing or format check happens here.
			String amount = obj.getString("amount");
			if(amount != null && !TextUtils.isEmpty(amount)){
				uAccount.setAmount(amount);
			}
		}
		
		return uAccount;
	}


}
