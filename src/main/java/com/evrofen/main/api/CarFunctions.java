/*
 * Builds one Car per element of a JSON array using a shared CarBuilder. It returns null, not an
 * empty array, when the input is null or empty.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.Car;

import org.json.JSONArray;
import org.json.JSONException;

public class CarFunctions
{
	public static Car[] getCar(JSONArray array)
			throws JSONException
	{
		if (array == null)
			return null;
		int n = array.length();
		if (n == 0)
			return null;
		Car[] car = new Car[n];
		CarBuilder carBuilder = new CarBuilder();
		for (int i = 0; i < n; i++)
		{
			// A non-object element throws JSONException and discards the cars already built.
			car[i] = carBuilder.build(array.getJSONObject(i));
		}
		return car;
	}
}
