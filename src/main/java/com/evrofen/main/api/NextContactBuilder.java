/*
 * Builds a NextContact from one JSON object, copying "count" as an int and "path", "username",
 * "mark" and "id" as strings. Each key is read only when present, non-null and non-empty.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.NextContact;

import org.json.JSONException;
import org.json.JSONObject;

public class NextContactBuilder extends JSONBuilder<NextContact> {

	@Override
	public NextContact build(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}

		NextContact info = new NextContact();

		// Integer.parseInt turns "12" into 12. "12.5" or "abc" throws NumberFormatException, which
		// is unchecked and not a JSONException, so it escapes callers that catch only
		// JSONException.
		if (!jsonObject.isNull("count")) {
			String count = jsonObject.getString("count");
			if (!TextUtils.isEmpty(count)) {
				info.setCount(Integer.parseInt(count));
			}
		}

		if (!jsonObject.isNull("path")) {
			String path = jsonObject.getString("path");
			if (!TextUtils.isEmpty(path)) {
				info.setPath(path);
			}
		}

		if (!jsonObject.isNull("username")) {
			String username = jsonObject.getString("username");
			if (!TextUtils.isEmpty(username)) {
				info.setUsername(username);
			}
		}

		if (!jsonObject.isNull("mark")) {
			String mark = jsonObject.getString("mark");
			if (!TextUtils.isEmpty(mark)) {
				info.setMark(mark);
			}
		}

		if (!jsonObject.isNull("id")) {
			String id = jsonObject.getString("id");
			if (!TextUtils.isEmpty(id)) {
				info.setId(id);
			}
		}
		return info;
	}

}
