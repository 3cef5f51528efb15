/*
 * Builds a single CarDetail from the first element of a JSON array. It returns null for a null or
 * empty array, and ignores any further elements.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.CarDetail;

import org.json.JSONArray;
import org.json.JSONException;

public class CarDetailFunctions
{
	public static CarDetail getCar(JSONArray array)
			throws JSONException
	{
		if (array == null)
			return null;
		int n = array.length();
		if (n == 0)
			return null;
		CarDetail car1=new CarDetail();
		CarDetailBuilder carBuilder = new CarDetailBuilder();
		// Throws JSONException if element 0 is not a JSON object.
		car1 = carBuilder.build(array.getJSONObject(0));
		return car1;
	}
}
