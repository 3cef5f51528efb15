/*
 * Turns a JSON array of oil entries into a StationOilInfo array of the same length using one
 * StationOilBuilder, keeping order. A null or empty array returns null, and a non-object element
 * throws JSONException.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.StationOilInfo;

import org.json.JSONArray;
import org.json.JSONException;

public class StationOilFuntion {
	public static StationOilInfo[] getOilInfos(JSONArray jsonArray)
			throws JSONException {
		StationOilInfo[] sInfos = null;
		int i, length;
		if (jsonArray != null) {
			length = jsonArray.length();
			if (length != 0) {
				sInfos = new StationOilInfo[length];
				StationOilBuilder sBuilder = new StationOilBuilder();
				for (i = 0; i < length; i++) {
					sInfos[i] = sBuilder.build(jsonArray.getJSONObject(i));
				}
			}
		}
		return sInfos;
	}
}
