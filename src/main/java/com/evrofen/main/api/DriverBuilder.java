/*
 * Maps one JSON object to a Driver by copying cardID, driverName, driverUsername, level, path,
 * nCount and phoneNo as strings. DriverFunctions applies it to each element of an array.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.Driver;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverBuilder extends JSONBuilder<Driver> {

	@Override
	public Driver build(JSONObject jsonObject) throws JSONException {

		// A null input returns null, not an empty Driver.
		if (jsonObject == null) {
			return null;
		}
		
		Driver driver = new Driver();
		
		// Each of the seven keys is copied only when it is present, not JSON null and not empty.
		// No value is parsed, so level and nCount stay text and any level string is accepted as it
		// is. A JSON number arrives as its text.
		if (!jsonObject.isNull("cardID")) {
			String cardID = jsonObject.getString("cardID");
			if (!TextUtils.isEmpty(cardID)) {
				driver.setCardID(cardID);
			}
		}
		
		if (!jsonObject.isNull("driverName")) {
			String driverName = jsonObject.getString("driverName");
			if (!TextUtils.isEmpty(driverName)) {
				driver.setDriverName(driverName);
			}
		}
		
		if (!jsonObject.isNull("driverUsername")) {
			String driverUsername = jsonObject.getString("driverUsername");
			if (!TextUtils.isEmpty(driverUsername)) {
				driver.setDriverUsername(driverUsername);
			}
		}
		
		if (!jsonObject.isNull("level")) {
			String level = jsonObject.getString("level");
			if (!TextUtils.isEmpty(level)) {
				driver.setLevel(level);
			}
		}
		
		if (!jsonObject.isNull("path")) {
			String path = jsonObject.getString("path");
			if (!TextUtils.isEmpty(path)) {
				driver.setPath(path);
			}
		}
	
		if (!jsonObject.isNull("nCount")) {
			String nCount = jsonObject.getString("nCount");
			if (!TextUtils.isEmpty(nCount)) {
				driver.setnCount(nCount);
			}
		}
		
		if (!jsonObject.isNull("phoneNo")) {
			String phoneNo = jsonObject.getString("phoneNo");
			if (!TextUtils.isEmpty(phoneNo)) {
				driver.setPhoneNo(phoneNo);
			}
		}
		
		return driver;
	}
}
