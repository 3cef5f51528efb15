/*
 * Converts a JSON array into a Driver array with DriverBuilder, keeping the element order.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.Driver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverFunctions {

	public static Driver[] getDriver(JSONArray jsonArray) throws JSONException {
		if (null == jsonArray) {
			return null;
		}

		final int length = jsonArray.length();

		// A null or empty array gives null.
		if (0 == length) {
			return null;
		}

		Driver[] drivers = new Driver[length];
		DriverBuilder driverBuilder = new DriverBuilder();
		JSONObject jsonObject = null;
		
		for (int i = 0; i < length; i++) {
			// getJSONObject throws JSONException for an element that is not an object.
			jsonObject = jsonArray.getJSONObject(i);
			drivers[i] = driverBuilder.build(jsonObject);
		}		

		return drivers;
	}
}
