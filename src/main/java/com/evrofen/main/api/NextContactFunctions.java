/*
 * Converts a JSON array into a NextContact array with one builder call per element.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.NextContact;

import org.json.JSONArray;
import org.json.JSONException;

public class NextContactFunctions {

	public static NextContact[] getInfo(JSONArray jsonArray) throws JSONException {
		NextContact[] data = null;
		// Null or empty input returns null. A NumberFormatException from a bad count in any
		// element propagates out, and no array is returned.
		if (jsonArray != null) {
			int length = jsonArray.length();
			if (length != 0) {
				data = new NextContact[length];
				NextContactBuilder nextContactBuilder = new NextContactBuilder();
				for (int i = 0; i < length; i++) {
					data[i] = nextContactBuilder.build(jsonArray.getJSONObject(i));
				}
			}
		}
		return data;
	}
	
}
