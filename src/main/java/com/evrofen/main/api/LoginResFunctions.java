/*
 * Turns a JSON array into a LoginRes array, reusing one LoginResBuilder for each element.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.LoginRes;

import org.json.JSONArray;
import org.json.JSONException;

public class LoginResFunctions {

	public static LoginRes[] getLoginRes(JSONArray jsonArray) throws JSONException {
		LoginRes[] data = null;
		// Null or empty input returns null instead of an empty array. A non-object element throws
		// JSONException, and no partial array is returned.
		if (jsonArray != null) {
			int length = jsonArray.length();
			if (length != 0) {
				data = new LoginRes[length];
				LoginResBuilder loginResBuilder = new LoginResBuilder();
				for (int i = 0; i < length; i++) {
					data[i] = loginResBuilder.build(jsonArray.getJSONObject(i));
				}
			}
		}
		return data;
	}

}
