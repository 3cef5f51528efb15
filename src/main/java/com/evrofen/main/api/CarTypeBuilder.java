/*
 * Maps one JSON object to a CarType by copying typeID, typeName, path and mark. CarTypeFunctions
 * applies it to each element of an array.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.CarType;

import org.json.JSONException;
import org.json.JSONObject;

public class CarTypeBuilder extends JSONBuilder<CarType> {

	@Override
	public CarType build(JSONObject jsonObject) throws JSONException {

		// A null input returns null.
		if (jsonObject == null) {
			return null;
		}
		
		CarType carType = new CarType();
		
		// A key that is missing, JSON null or an empty string leaves its field unset. The JSON key
		// typeID is passed to setTypeId.
		if (!jsonObject.isNull("typeID")) {
			String typeID = jsonObject.getString("typeID");
			if (!TextUtils.isEmpty(typeID)) {
				carType.setTypeId(typeID);
			}
		}
		
		if (!jsonObject.isNull("typeName")) {
			String typeName = jsonObject.getString("typeName");
			if (!TextUtils.isEmpty(typeName)) {
				carType.setTypeName(typeName);
			}
		}
		
		if (!jsonObject.isNull("path")) {
			String path = jsonObject.getString("path");
			if (!TextUtils.isEmpty(path)) {
				carType.setPath(path);
			}
		}
		
		if (!jsonObject.isNull("mark")) {
			String mark = jsonObject.getString("mark");
			if (!TextUtils.isEmpty(mark)) {
				carType.setMark(mark);
			}
		}
		
		return carType;
	}
}
