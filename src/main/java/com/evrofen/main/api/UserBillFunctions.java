/*
 * Converts a JSON array of bill records into an AccountBill array of equal length, with one
 * UserBillBuilder serving every element.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.AccountBill;

import org.json.JSONArray;
import org.json.JSONException;

public class UserBillFunctions {

	public static AccountBill[] getUser(JSONArray jsonArray) throws JSONException {
		AccountBill[] obj = null;
		int count;
		
		if (jsonArray != null) {
			count = jsonArray.length();
			// A null or zero-length array returns null.
			if(count != 0){
				obj = new AccountBill[count];
				UserBillBuilder builder = new UserBillBuilder();
				for(int i = 0; i < count; i++){
					obj[i] = builder.build(jsonArray.getJSONObject(i));
				}
			}
		}
		
		return obj;
	}

}
