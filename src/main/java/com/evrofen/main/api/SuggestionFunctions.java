/*
 * Maps a JSON array to a Suggestion array of the same length and order using one shared
 * SuggestionBuilder. A null or empty array returns null, and a non-object element throws
 * JSONException.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.Suggestion;

import org.json.JSONArray;
import org.json.JSONException;

public class SuggestionFunctions {
	public static Suggestion[] getSuggestion(JSONArray jsonArray) throws JSONException {
		Suggestion[] suggestions = null;
		if (jsonArray != null) {
			int n, i;
			n = jsonArray.length();
			if (n != 0) {
				suggestions = new Suggestion[n];
				SuggestionBuilder builder = new SuggestionBuilder();
				for (i = 0; i < n; i++) {
					suggestions[i] = builder.build(jsonArray.getJSONObject(i));
				}
			}
		}
		return suggestions;
	}
}
