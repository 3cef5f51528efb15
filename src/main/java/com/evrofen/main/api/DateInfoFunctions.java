/*
 * Converts a JSON array into a DateInfo array with DateInfoBuilder, one entry per element in
 * order.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.DateInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DateInfoFunctions {
	
	public static DateInfo[] getDateInfo(JSONArray jsonArray) throws JSONException {

		if (null == jsonArray) {
			return null;
		}

		final int length = jsonArray.length();

		// A null or empty array gives null, never an empty array.
		if (0 == length) {
			return null;
		}

		DateInfo[] dateInfos = new DateInfo[length];
		DateInfoBuilder dateInfoBuilder = new DateInfoBuilder();
		JSONObject jsonObject = null;
		
		for (int i = 0; i < length; i++) {
			// A non-object element makes getJSONObject throw JSONException.
			jsonObject = jsonArray.getJSONObject(i);
			dateInfos[i] = dateInfoBuilder.build(jsonObject);
		}		

		return dateInfos;
	}

}
