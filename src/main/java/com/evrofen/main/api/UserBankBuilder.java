/*
 * Converts one JSON object into a UserBankInfo, and UserBankFunctions applies it to each element
 * of an array. String keys are copied when present and non-empty.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.UserBankInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户银行卡信息的json转化
 */
public class UserBankBuilder extends JSONBuilder<UserBankInfo> {

	@Override
	public UserBankInfo build(JSONObject obj) throws JSONException {
		if(obj == null){
			return null;
		}
		
		UserBankInfo uAccount = new UserBankInfo();
		
		if(!obj.isNull("nCount")){
			// "nCount" is stored only when it is above zero, so 0 or a negative value leaves
			// setnCount uncalled. A value getInt cannot read as a number throws JSONException.
			int nCount = obj.getInt("nCount");
			if(nCount > 0){
				uAccount.setnCount(nCount);
			}
		}
		
		if(!obj.isNull("boundID")){
			String boundID = obj.getString("boundID");
			if(boundID != null && !TextUtils.isEmpty(boundID)){
				uAccount.setBoundID(boundID);
			}
		}
		
		if(!obj.isNull("typeID")){
			String typeID = obj.getString("typeID");
			if(typeID != null && !TextUtils.isEmpty(typeID)){
				uAccount.setTypeID(typeID);
			}
		}
		
		if(!obj.isNull("typeDes")){
			String typeDes = obj.getString("typeDes");
			if(typeDes != null && !TextUtils.isEmpty(typeDes)){
				uAccount.setTypeDes(typeDes);
			}
		}
		
		if(!obj.isNull("bankNo")){
			String bankNo = obj.getString("bankNo");
			if(bankNo != null && !TextUtils.isEmpty(bankNo)){
				uAccount.setBankNo(bankNo);
			}
		}
		
		if(!obj.isNull("name")){
			String name = obj.getString("name");
			if(name != null && !TextUtils.isEmpty(name)){
				uAccount.setName(name);
			}
		}
		
		return uAccount;
	}


}
