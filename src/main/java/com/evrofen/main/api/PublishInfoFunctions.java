/*
 * Converts a JSON array into a PublishInfo array of the same length, building each element with
 * one shared PublishInfoBuilder. A null or empty array returns null rather than an empty array.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.PublishInfo;

import org.json.JSONArray;
import org.json.JSONException;

public class PublishInfoFunctions {
	public static PublishInfo[] getPublishInfo(JSONArray jsonArray)throws JSONException {
		PublishInfo[] Infos = null;
		if (jsonArray != null) {
			int n = jsonArray.length();
			if (n != 0) {
				int i;
				Infos = new PublishInfo[n];
				PublishInfoBuilder infoBuilder = new PublishInfoBuilder();
				for (i = 0; i < n; i++) {
					Infos[i] = infoBuilder.build(jsonArray.getJSONObject(i));
				}
			}
		}
		return Infos;
	}
}
