/*
 * Reads a JSON array of order objects and turns its first element into a FuelCardOrder with
 * FuelCardOrderBuilder.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.FuelCardOrder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FuelCardOrderFuntions {
	
	/**
	 * Builds the order from the first element of the array only.
	 */
	public static FuelCardOrder getCardOrder(JSONArray jsonArray) throws JSONException {
		
		if (null == jsonArray) {
			return null;
		}
		
		final int length = jsonArray.length();
		
		// A null or empty array gives null.
		if (0 == length) {
			return null;
		}
		
		FuelCardOrderBuilder fBuilder = new FuelCardOrderBuilder();
		// getJSONObject throws JSONException if element 0 is not a JSON object.
		JSONObject jsonObject = jsonArray.getJSONObject(0);
		
		return fBuilder.build(jsonObject);
	}
}
