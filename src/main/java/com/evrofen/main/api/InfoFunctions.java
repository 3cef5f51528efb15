/*
 * Converts a JSON array into an Info array of the same length, using one shared InfoBuilder in
 * index order. A null or empty array returns null, not an empty array.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.Info;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoFunctions {

	public static Info[] getInfo(JSONArray jsonArray) throws JSONException {
		Info[] Infos = null;

		if (jsonArray != null) {
			int len = jsonArray.length();

			if (len != 0) {
				Infos = new Info[len];

				InfoBuilder infoBuilder = new InfoBuilder();

				for (int i = 0; i < len; i++) {
					// getJSONObject throws for any element that is not an object, so one bad
					// element aborts the whole conversion.
					JSONObject pJsonObject = jsonArray.getJSONObject(i);
					Infos[i] = infoBuilder.build(pJsonObject);
				}
			}
		}

		return Infos;
	}

}
