/*
 * Converts one JSON object into an Advertisement. Nine string keys are each copied only when they
 * are present, not JSON null and non-empty; skipped keys leave the Advertisement defaults in
 * place. The "nCount" key is handled differently: it is read as an int with no empty-string check.
 * A null input returns null.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.Advertisement;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementBuilder extends JSONBuilder<Advertisement> {

	@Override
	public Advertisement build(JSONObject json) throws JSONException {
		if (json == null)
			return null;
		Advertisement info = new Advertisement();
		// This presence-then-emptiness check repeats for each string key, so an empty string never
		// overwrites a default.
		if (!json.isNull("id")) {
			String text = json.getString("id");
			if (!TextUtils.isEmpty(text))
				info.setId(text);
		}
		if (!json.isNull("type")) {
			String text = json.getString("type");
			if (!TextUtils.isEmpty(text))
				info.setType(text);
		}
		if (!json.isNull("url")) {
			String text = json.getString("url");
			if (!TextUtils.isEmpty(text))
				info.setUrl(text);
		}
		if (!json.isNull("title")) {
			String text = json.getString("title");
			if (!TextUtils.isEmpty(text))
				info.setTitle(text);
		}
		if (!json.isNull("photo")) {
			String text = json.getString("photo");
			if (!TextUtils.isEmpty(text))
				info.setPhoto(text);
		}
		if (!json.isNull("content")) {
			String text = json.getString("content");
			if (!TextUtils.isEmpty(text))
				info.setContent(text);
		}
		if (!json.isNull("level")) {
			String text = json.getString("level");
			if (!TextUtils.isEmpty(text))
				info.setLevel(text);
		}
		if (!json.isNull("flag")) {
			String text = json.getString("flag");
			if (!TextUtils.isEmpty(text))
				info.setFlag(text);
		}
		// getInt coerces numeric strings, so "3" becomes 3. A non-numeric value such as "" or
		// "abc" throws JSONException and abandons the whole advertisement, not just this field.
		if (!json.isNull("nCount")) {
			int text = json.getInt("nCount");
			info.setnCount(text);
		}
		// The date is stored as received text, without parsing.
		if (!json.isNull("date")) {
			String text = json.getString("date");
			if (!TextUtils.isEmpty(text))
				info.setDate(text);
		}
		return info;
	}

}
