/*
 * Converts a JSON array into a CarType array with CarTypeBuilder, keeping the element order.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.CarType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarTypeFunctions {
	
	public static CarType[] getCarType(JSONArray jsonArray) throws JSONException {

		if (null == jsonArray) {
			return null;
		}

		final int length = jsonArray.length();

		// A null or empty array gives null, so callers must check for it.
		if (0 == length) {
			return null;
		}

		CarType[] carTypes = new CarType[length];
		CarTypeBuilder carTypeBuilder = new CarTypeBuilder();
		JSONObject jsonObject = null;
		
		for (int i = 0; i < length; i++) {
			// An element that is not a JSON object makes getJSONObject throw JSONException.
			jsonObject = jsonArray.getJSONObject(i);
			carTypes[i] = carTypeBuilder.build(jsonObject);
		}		

		return carTypes;
	}
}
