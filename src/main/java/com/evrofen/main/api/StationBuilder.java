/*
 * Builds a StationInfo from one station JSON object by reading each known key in turn and passing
 * it to the matching setter. Most text fields are copied only when present, non-null and
 * non-empty, so a missing value keeps whatever default StationInfo has. The "username", "flag" and
 * "flag1" to "flag3" keys are copied even when empty. A null input returns null instead of an
 * empty StationInfo.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.StationInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationBuilder extends JSONBuilder<StationInfo> {

	@Override
	public StationInfo build(JSONObject jsonObject) throws JSONException {
		StationInfo sInfo;
		String sID;
		String pString;
		String username;
		String name;
		String addr;
		String flag;
		String serverScore;
		String qualityScore;
		String evaluateDesc;
		String flag1;
		String flag2;
		String flag3;
		String price1;
		String price2;
		if (jsonObject == null) {
			sInfo = null;
		} else {
			sInfo = new StationInfo();
			if (!jsonObject.isNull("station_id")) {
				sID = jsonObject.getString("station_id");
				if (sID == null) {
					sID = "";
				}
				if (!TextUtils.isEmpty(sID)) {
					sInfo.setStationID(sID);
				}
			}
			// Both "title" and "name" feed setName, and "name" is read later, so when both are
			// non-empty the "name" value is the one kept.
			if (!jsonObject.isNull("title")) {
				name = jsonObject.getString("title");
				if (name == null) {
					name = "";
				}
				if (!TextUtils.isEmpty(name)) {
					sInfo.setName(name);
				}
			}
			if (!jsonObject.isNull("location")) {
				double latitude;
				double longitude;
				// The location is a two-element array in longitude, latitude order, so [10.5,
				// 20.25] sets longitude 10.5 and latitude 20.25. Any other length leaves both
				// coordinates unset, and a non-numeric entry makes getDouble throw JSONException.
				JSONArray locArray = jsonObject.getJSONArray("location");
				if (locArray.length() == 2) {
					latitude = locArray.getDouble(1);
					longitude = locArray.getDouble(0);
					sInfo.setLongitude(longitude);
					sInfo.setLatitude(latitude);
				}
			}
			if (!jsonObject.isNull("path")) {
				pString = jsonObject.getString("path");
				if (!TextUtils.isEmpty(pString)) {
					sInfo.setImageurl(pString);
				}
			}
			// "price1" goes to setPrice and "price2" goes to setPirce2.
			if (!jsonObject.isNull("price1")) {
				price1 = jsonObject.getString("price1");
				if (!TextUtils.isEmpty(price1)) {
					sInfo.setPrice(price1);
				}
			}
			if (!jsonObject.isNull("price2")) {
				price2 = jsonObject.getString("price2");
				if (!TextUtils.isEmpty(price2)) {
					sInfo.setPirce2(price2);
				}
			}

			// Unlike most fields, username is stored even when it is an empty string; only a
			// missing or JSON null key skips it.
			if (!jsonObject.isNull("username")) {
				username = jsonObject.getString("username");
				if (username == null) {
					username = "";
				}
				sInfo.setUsername(username);
			}
			if (!jsonObject.isNull("name")) {
				name = jsonObject.getString("name");
				if (!TextUtils.isEmpty(name)) {
					sInfo.setName(name);
				}
			}
			if (!jsonObject.isNull("address")) {
				addr = jsonObject.getString("address");
				if (!TextUtils.isEmpty(addr)) {
					sInfo.setAddr(addr);
				}
			}
			if (!jsonObject.isNull("flag")) {
				flag = jsonObject.getString("flag");
				if (flag == null) {
					flag = "";
				}
				sInfo.setFlag(flag);
			}
			// "score" feeds the server score and "score1" feeds the quality score.
			if (!jsonObject.isNull("score")) {
				serverScore = jsonObject.getString("score");
				if (!TextUtils.isEmpty(serverScore)) {
					sInfo.setServerScore(serverScore);
				}
			}

			if (!jsonObject.isNull("score1")) {
				qualityScore = jsonObject.getString("score1");
				if (!TextUtils.isEmpty(qualityScore)) {
					sInfo.setQualityScore(qualityScore);
				}
			}

			if (!jsonObject.isNull("evaluate_desc")) {
				evaluateDesc = jsonObject.getString("evaluate_desc");
				if (!TextUtils.isEmpty(evaluateDesc)) {
					sInfo.setEvaluateDesc(evaluateDesc);
				}
			}

			if (!jsonObject.isNull("flag1")) {
				flag1 = jsonObject.getString("flag1");
				if (flag1 == null) {
					flag1 = "";
				}
				sInfo.setFlag1(flag1);
			}

			if (!jsonObject.isNull("flag2")) {
				flag2 = jsonObject.getString("flag2");
				if (flag2 == null) {
					flag2 = "";
				}
				sInfo.setFlag2(flag2);
			}
			if (!jsonObject.isNull("flag3")) {
				flag3 = jsonObject.getString("flag3");
				if (flag3 == null) {
					flag3 = "";
				}
				sInfo.setFlag3(flag3);
			}
		}
		return sInfo;
	}

}
