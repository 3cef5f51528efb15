/*
 * Turns one JSON object into a PublishInfo by copying the "count" and "type" strings. A null
 * object returns null. A key that is absent, JSON null or empty leaves that field at its default.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.PublishInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishInfoBuilder extends JSONBuilder<PublishInfo> {

	@Override
	public PublishInfo build(JSONObject jsonObject) throws JSONException {
		PublishInfo info;
		if (jsonObject == null) {
			info = null;
		} else {
			info = new PublishInfo();
			if (!jsonObject.isNull("count")) {
				String count = jsonObject.getString("count");
				if (!TextUtils.isEmpty(count)) {
					info.setCount(count);
				}
			}
			if (!jsonObject.isNull("type")) {
				String type = jsonObject.getString("type");
				if (!TextUtils.isEmpty(type)) {
					info.setType(type);
				}
			}
		}
		return info;
	}

}
