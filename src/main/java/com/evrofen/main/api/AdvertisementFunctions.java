/*
 * Maps a JSON array to Advertisement objects in order, with one AdvertisementBuilder shared by
 * every element; a null or empty array gives null, not an empty array.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.Advertisement;

import org.json.JSONArray;
import org.json.JSONException;

public class AdvertisementFunctions
{
	public static Advertisement[] getAdvertisements(JSONArray array)
			throws JSONException
	{
		if (array == null)
			return null;
		int n = array.length();
		if (n == 0)
			return null;
		Advertisement[] ads = new Advertisement[n];
		AdvertisementBuilder builder = new AdvertisementBuilder();
		for (int i = 0; i < n; i++)
		{
			// A non-object entry makes getJSONObject throw JSONException, which aborts the whole
			// conversion.
			ads[i] = builder.build(array.getJSONObject(i));
		}
		return ads;
	}
}
