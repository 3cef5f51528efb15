/*
 * Turns a JSON array of objects into a CarInfo array with CarInfoBuilder, one result per element
 * in the same order.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.CarInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarInfoFunctions {
	
	public static CarInfo[] getCarInfo(JSONArray jsonArray) throws JSONException {

		if (null == jsonArray) {
			return null;
		}

		final int length = jsonArray.length();

		// A null array and an empty array both give null, never a zero-length array.
		if (0 == length) {
			return null;
		}

		CarInfo[] carInfos = new CarInfo[length];
		CarInfoBuilder carInfoBuilder = new CarInfoBuilder();
		JSONObject jsonObject = null;
		
		for (int i = 0; i < length; i++) {
			// getJSONObject throws JSONException for an element that is not an object, which ends
			// the whole conversion.
			jsonObject = jsonArray.getJSONObject(i);
			carInfos[i] = carInfoBuilder.build(jsonObject);
		}		

		return carInfos;
	}
}
