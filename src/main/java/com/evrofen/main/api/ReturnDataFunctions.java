/*
 * Maps each object in a JSON array to a ReturnData through a single ReturnDataBuilder, keeping
 * array order, and returns null for a null or zero-length array.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.ReturnData;

import org.json.JSONArray;
import org.json.JSONException;

public class ReturnDataFunctions {
	public static ReturnData[] getReturnData(JSONArray jsonArray)throws JSONException {
		ReturnData[] returnDatas = null;
		if (jsonArray != null) {
			int n = jsonArray.length();
			if (n != 0) {
				int i;
				returnDatas = new ReturnData[n];
				ReturnDataBuilder userBuilder = new ReturnDataBuilder();
				for (i = 0; i < n; i++) {
					// getJSONObject throws JSONException if an element is not an object, so one
					// bad element stops the whole conversion.
					returnDatas[i] = userBuilder.build(jsonArray.getJSONObject(i));
				}
			}
		}
		return returnDatas;
	}
}
