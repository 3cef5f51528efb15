/*
 * Builds a StationGasType from one JSON object, storing "id" through setId and "type" through
 * setTypeDesc. Each is copied only when present, not JSON null and non-empty, and a null object
 * returns null.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.StationGasType;

import org.json.JSONException;
import org.json.JSONObject;

public class StationGasTypeBuilder extends JSONBuilder<StationGasType> {

	@Override
	public StationGasType build(JSONObject jsonObject) throws JSONException {
		StationGasType sType;
		String strID;
		String strtype;
		if (jsonObject == null) {
			sType = null;
		} else {
			sType = new StationGasType();
			if (!jsonObject.isNull("id")) {
				strID = jsonObject.getString("id");
				if (!TextUtils.isEmpty(strID)) {
					sType.setId(strID);
				}
			}
			if (!jsonObject.isNull("type")) {
				strtype = jsonObject.getString("type");
				if (!TextUtils.isEmpty(strtype)) {
					sType.setTypeDesc(strtype);
				}
			}
		}
		return sType;
	}

}
