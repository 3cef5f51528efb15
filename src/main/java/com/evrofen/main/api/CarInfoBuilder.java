/*
 * Converts one JSON object into a CarInfo by copying eight string keys into it: count,
 * currentLocation, drivers, infoID, infoStatus, path, plan and plate. CarInfoFunctions calls it
 * once for each element of an array.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.CarInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CarInfoBuilder extends JSONBuilder<CarInfo> {

	@Override
	public CarInfo build(JSONObject jsonObject) throws JSONException {

		// A null input gives null rather than an empty CarInfo, so callers must check the result.
		if (jsonObject == null) {
			return null;
		}
		
		CarInfo carInfo = new CarInfo();
		
		// Every key below follows the same rule. isNull is true both for a missing key and for a
		// JSON null, and TextUtils.isEmpty catches the empty string, so in any of those cases the
		// setter is not called. getString returns a JSON number as its text, so {"count": 3} sets
		// "3".
		if (!jsonObject.isNull("count")) {
			String count = jsonObject.getString("count");
			if (!TextUtils.isEmpty(count)) {
				carInfo.setCount(count);
			}
		}
		
		if (!jsonObject.isNull("currentLocation")) {
			String currentLocation = jsonObject.getString("currentLocation");
			if (!TextUtils.isEmpty(currentLocation)) {
				carInfo.setCurrentLocation(currentLocation);
			}
		}
		
		if (!jsonObject.isNull("drivers")) {
			String drivers = jsonObject.getString("drivers");
			if (!TextUtils.isEmpty(drivers)) {
				carInfo.setDrivers(drivers);
			}
		}
		
		if (!jsonObject.isNull("infoID")) {
			String infoID = jsonObject.getString("infoID");
			if (!TextUtils.isEmpty(infoID)) {
				carInfo.setInfoID(infoID);
			}
		}
		
		if (!jsonObject.isNull("infoStatus")) {
			String infoStatus = jsonObject.getString("infoStatus");
			if (!TextUtils.isEmpty(infoStatus)) {
				carInfo.setInfoStatus(infoStatus);
			}
		}  
		
		if (!jsonObject.isNull("path")) {
			String path = jsonObject.getString("path");
			if (!TextUtils.isEmpty(path)) {
				carInfo.setPath(path);
			}
		}
		
		if (!jsonObject.isNull("plan")) {
			String plan = jsonObject.getString("plan");
			if (!TextUtils.isEmpty(plan)) {
				carInfo.setPlan(plan);
			}
		}
		
		if (!jsonObject.isNull("plate")) {
			String plate = jsonObject.getString("plate");
			if (!TextUtils.isEmpty(plate)) {
				carInfo.setPlate(plate);
			}
		}
		
		return carInfo;
	}
}
