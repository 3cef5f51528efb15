/*
 * Converts a JSON array into a Cargo array with CargoBuilder, one entry per element in order.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.Cargo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CargoFunctions {
	
	public static Cargo[] getCargo(JSONArray jsonArray) throws JSONException {

		if (null == jsonArray) {
			return null;
		}

		final int length = jsonArray.length();

		// A null or empty array gives null rather than an empty array.
		if (0 == length) {
			return null;
		}

		final Cargo[] cargo = new Cargo[length];
		final CargoBuilder cargoBuilder = new CargoBuilder();
		JSONObject jsonObject = null;
		
		for (int i = 0; i < length; i++) {
			// getJSONObject throws JSONException when an element is not an object.
			jsonObject = jsonArray.getJSONObject(i);
			cargo[i] = cargoBuilder.build(jsonObject);		
		}
		 
		return cargo;	
	}	
}
