/*
 * Maps a JSON array to a UserAccount array, index by index, through one UserAccountBuilder.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.UserAccount;

import org.json.JSONArray;
import org.json.JSONException;

/*
 * 账户中心的获取账户内容
 */
public class UserAccountFunctions {

	public static UserAccount[] getAccounts(JSONArray jsonArray) throws JSONException {
		UserAccount[] obj = null;
		int count;
		
		if (jsonArray != null) {
			count = jsonArray.length();
			// A null or empty array returns null. An element that is not a JSON object makes
			// getJSONObject throw, and no partial array is returned.
			if(count != 0){
				obj = new UserAccount[count];
				UserAccountBuilder builder = new UserAccountBuilder();
				for(int i = 0; i < count; i++){
					obj[i] = builder.build(jsonArray.getJSONObject(i));
				}
			}
		}
		
		return obj;
	}


}
