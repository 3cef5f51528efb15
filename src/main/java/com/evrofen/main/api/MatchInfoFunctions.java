/*
 * Parses a JSON array into a MatchInfo array, one slot per element, using one MatchInfoBuilder for
 * all elements.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.MatchInfo;

import org.json.JSONArray;
import org.json.JSONException;

public class MatchInfoFunctions {

	public static MatchInfo[] getMatchInfo(JSONArray jsonArray) throws JSONException {
		MatchInfo[] data = null;
		// Null or empty input returns null. The builder returns null for rejected elements, but
		// the array keeps its full length, so it may hold null slots and each entry needs a check.
		if (jsonArray != null) {
			int length = jsonArray.length();
			if (length != 0) {
				data = new MatchInfo[length];
				MatchInfoBuilder matchInfoBuilder = new MatchInfoBuilder();
				for (int i = 0; i < length; i++) {
					data[i] = matchInfoBuilder.build(jsonArray.getJSONObject(i));
				}
			}
		}
		return data;
	}
}
