/*
 * Converts a JSON array into a StationGasType array of equal length, element by element, with one
 * StationGasTypeBuilder. A null or empty array returns null, and a non-object element throws
 * JSONException.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.StationGasType;

import org.json.JSONArray;
import org.json.JSONException;

public class StationGasTypeFunction {

	public static StationGasType[] getStationGasType(JSONArray jsonArray)
			throws JSONException {
		StationGasType[] sInfos = null;
		if (jsonArray != null) {
			int i, n;
			n = jsonArray.length();
			if (n != 0) {
				sInfos = new StationGasType[n];
				StationGasTypeBuilder sBuilder = new StationGasTypeBuilder();
				for (i = 0; i < sInfos.length; i++) {
					sInfos[i] = sBuilder.build(jsonArray.getJSONObject(i));
				}
			}
		}
		return sInfos;
	}
}
