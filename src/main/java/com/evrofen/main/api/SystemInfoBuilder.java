/*
 * Builds a SystemInfo message from one JSON object, copying its type, ID, text, date and count as
 * strings when each is present, non-null and non-empty. A null object returns null.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.SystemInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemInfoBuilder extends JSONBuilder<SystemInfo> {

	@Override
	public SystemInfo build(JSONObject jsonObject) throws JSONException {
		SystemInfo systemInfo;
		String infoType, infoID, msg, msgDate, nCount;
		if (jsonObject == null) {
			systemInfo = null;
		} else {
			systemInfo = new SystemInfo();
			if (!jsonObject.isNull("infoType")) {
				infoType = jsonObject.getString("infoType");
				if (!TextUtils.isEmpty(infoType)) {
					systemInfo.setInfoType(infoType);
				}
			}
			if (!jsonObject.isNull("infoID")) {
				infoID = jsonObject.getString("infoID");
				if (!TextUtils.isEmpty(infoID)) {
					systemInfo.setInfoID(infoID);
				}
			}
			if (!jsonObject.isNull("msg")) {
				msg = jsonObject.getString("msg");
				if (!TextUtils.isEmpty(msg)) {
					systemInfo.setMsg(msg);
				}
			}
			if (!jsonObject.isNull("msgDate")) {
				msgDate = jsonObject.getString("msgDate");
				if (!TextUtils.isEmpty(msgDate)) {
					// replace works on the literal "T", so a timestamp like yyyy-MM-ddTHH:mm:ss
					// becomes yyyy-MM-dd HH:mm:ss.
					systemInfo.setMsgDate(msgDate.replace("T", " "));
				}
			}
			if (!jsonObject.isNull("nCount")) {
				// nCount is read as a string here, so it is stored without the positive-value
				// check the oil builder applies.
				nCount = jsonObject.getString("nCount");
				if (!TextUtils.isEmpty(nCount)) {
					systemInfo.setnCount(nCount);
				}
			}

		}
		return systemInfo;
	}

}
