/*
 * Maps a JSON object to a DateInfo with a date string and an nCount string; all other keys are
 * ignored.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.DateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DateInfoBuilder extends JSONBuilder<DateInfo> {

	@Override
	public DateInfo build(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null) {
			return null;
		}
		
		DateInfo dateInfo = new DateInfo();
		
		// A missing, JSON null or empty value leaves its field unset. nCount is kept as text, so
		// {"nCount": 5} stores "5".
		if (!jsonObject.isNull("date")) {
			String date = jsonObject.getString("date");
			if (!TextUtils.isEmpty(date)) {
				dateInfo.setDate(date);
			}
		}
		
		if (!jsonObject.isNull("nCount")) {
			String nCount = jsonObject.getString("nCount");
			if (!TextUtils.isEmpty(nCount)) {
				dateInfo.setnCount(nCount);
			}
		}
		
		return dateInfo;
	}
}
