/*
 * Turns one JSON object into a ReturnData that holds only the "dataRes" string. A null object
 * returns null, and an absent, JSON null or empty "dataRes" leaves the new object's field unset.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.ReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnDataBuilder extends JSONBuilder<ReturnData> {

	@Override
	public ReturnData build(JSONObject jsonObject) throws JSONException {
		ReturnData info;
		if (jsonObject == null) {
			info = null;
		} else {
			info = new ReturnData();
			if (!jsonObject.isNull("dataRes")) {
				String dataRes = jsonObject.getString("dataRes");
				if (!TextUtils.isEmpty(dataRes)) {
					info.setDataRes(dataRes);
				}
			}
		}
		return info;
	}

}
