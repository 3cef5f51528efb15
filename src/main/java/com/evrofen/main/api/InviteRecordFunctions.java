/*
 * Parses a JSON array into an InviteRecord array, one record per element, using a single
 * InviteRecordBuilder for every element.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.InviteRecord;

import org.json.JSONArray;
import org.json.JSONException;

public class InviteRecordFunctions {

	public static InviteRecord[] getMatchInfo(JSONArray jsonArray) throws JSONException {
		InviteRecord[] data = null;
		// A null or zero-length array returns null, not an empty array. Any element that is not a
		// JSON object makes getJSONObject throw JSONException, and no partial array is returned.
		if (jsonArray != null) {
			int length = jsonArray.length();
			if (length != 0) {
				data = new InviteRecord[length];
				InviteRecordBuilder inviteBuilder = new InviteRecordBuilder();
				for (int i = 0; i < length; i++) {
					data[i] = inviteBuilder.build(jsonArray.getJSONObject(i));
				}
			}
		}
		return data;
	}

}
