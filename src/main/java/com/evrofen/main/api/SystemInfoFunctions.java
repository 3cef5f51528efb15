/*
 * Converts a JSON array into a SystemInfo array of the same length using one SystemInfoBuilder,
 * keeping element order. A null or empty array returns null, and a non-object element throws
 * JSONException.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.SystemInfo;

import org.json.JSONArray;
import org.json.JSONException;

public class SystemInfoFunctions {
	public static SystemInfo[] getSystemInfo(JSONArray jsonArray) throws JSONException {
		SystemInfo[] systemInfos = null;
		if (jsonArray != null) {
			int n = jsonArray.length();
			if (n != 0) {
				int i;
				systemInfos = new SystemInfo[n];
				SystemInfoBuilder carBuilder = new SystemInfoBuilder();
				for (i = 0; i < n; i++) {
					systemInfos[i] = carBuilder.build(jsonArray.getJSONObject(i));
				}
			}
		}
		return systemInfos;
	}
}
