/*
 * Builds a FuelCard array from a JSON array, one card per entry in order, through a single
 * FuelCardBuilder; a null or empty array yields null, not an empty array.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.FuelCard;

import org.json.JSONArray;
import org.json.JSONException;

public class FuelCardFunction
{
	public static FuelCard[] getFuelCards(JSONArray array)
			throws JSONException
	{
		if (array == null)
			return null;
		int n = array.length();
		if (n == 0)
			return null;
		FuelCard[] cards = new FuelCard[n];
		FuelCardBuilder builder = new FuelCardBuilder();
		for (int i = 0; i < n; i++)
		{
			cards[i] = builder.build(array.getJSONObject(i));
		}
		return cards;
	}
}
