/*
 * Converts a JSON array into an InviteFriend array of the same length, using one
 * InviteFriendBuilder in index order.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.InviteFriend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendFunctions {
	
	
	/**
	 * Returns null, not an empty array, for a null or empty input. Any non-object element makes
	 * getJSONObject throw and aborts the whole call.
	 */
	public static InviteFriend[] getInviteFriend(JSONArray jsonArray) throws JSONException {
		InviteFriend[] datas =null;
		
		if (jsonArray != null) {
			int len = jsonArray.length();
			
			if (len != 0) {
				 datas = new InviteFriend[len];
				 
				InviteFriendBuilder dataBuilder = new InviteFriendBuilder();
				
				for (int i = 0; i < len; i++) {
					JSONObject pJsonObject = jsonArray.getJSONObject(i);
					datas[i] = dataBuilder.build(pJsonObject);
				}
			}
		}
		
		return datas;
	}
}
