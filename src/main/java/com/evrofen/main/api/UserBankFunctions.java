/*
 * Builds a UserBankInfo array with one entry per JSON object, in array order, using a single
 * UserBankBuilder.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.UserBankInfo;

import org.json.JSONArray;
import org.json.JSONException;

public class UserBankFunctions {

	public static UserBankInfo[] getBankInfos(JSONArray jsonArray) throws JSONException {
		UserBankInfo[] obj = null;
		int count;
		
		if (jsonArray != null) {
			count = jsonArray.length();
			// A null or empty array gives null, not an empty array.
			if(count != 0){
				obj = new UserBankInfo[count];
				UserBankBuilder builder = new UserBankBuilder();
				for(int i = 0; i < count; i++){
					obj[i] = builder.build(jsonArray.getJSONObject(i));
				}
			}
		}
		
		return obj;
	}

}
