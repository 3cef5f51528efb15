/*
 * Turns a JSON array of user records into a User array of equal length through one UserBuilder,
 * putting element i into slot i.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.User;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 用户信息数组的json转化，字段见 UserBuilder
 */
public class UserFunctions {

	public static User[] getUser(JSONArray jsonArray) throws JSONException {
		User[] obj = null;
		int count;
		
		if (jsonArray != null) {
			count = jsonArray.length();
			// A null or empty array returns null rather than an empty array.
			if(count != 0){
				obj = new User[count];
				UserBuilder builder = new UserBuilder();
				for(int i = 0; i < count; i++){
					obj[i] = builder.build(jsonArray.getJSONObject(i));
				}
			}
		}
		
		return obj;
	}
}
