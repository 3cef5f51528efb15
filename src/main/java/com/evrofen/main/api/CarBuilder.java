/*
 * Converts one JSON object into a Car summary by copying ten string keys, each only when it is
 * present, not JSON null and non-empty. Values are coerced to text by getString, so a numeric load
 * of 10 becomes "10". A null input returns null, and keys that are missing leave the Car defaults
 * untouched.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.Car;

import org.json.JSONException;
import org.json.JSONObject;

public class CarBuilder extends JSONBuilder<Car>
{

	@Override
	public Car build(JSONObject json) throws JSONException
	{
		if (json == null)
			return null;
		Car info = new Car();
		// "count" is stored as a string here, unlike builders that read counts with getInt.
		if (!json.isNull("count"))
		{
			String text = json.getString("count");
			if (!TextUtils.isEmpty(text))
				info.setCount(text);
		}
		if (!json.isNull("license"))
		{
			String text = json.getString("license");
			if (!TextUtils.isEmpty(text))
				info.setLicense(text);
		}
		if (!json.isNull("load"))
		{
			String text = json.getString("load");
			if (!TextUtils.isEmpty(text))
				info.setLoad(text);
		}

		// "plateNo" and the later "plate" are separate keys feeding separate setters; a payload
		// may carry either, both or neither.
		if (!json.isNull("plateNo"))
		{
			String text = json.getString("plateNo");
			if (!TextUtils.isEmpty(text))
				info.setPlateNo(text);
		}
		if (!json.isNull("type"))
		{
			String text = json.getString("type");
			if (!TextUtils.isEmpty(text))
				info.setType(text);
		}
		if (!json.isNull("volume"))
		{
			String text = json.getString("volume");
			if (!TextUtils.isEmpty(text))
				info.setVolume(text);
		}
		if (!json.isNull("path"))
		{
			String text = json.getString("path");
			if (!TextUtils.isEmpty(text))
				info.setPath(text);
		}
		if (!json.isNull("linkName"))
		{
			String text = json.getString("linkName");
			if (!TextUtils.isEmpty(text))
				info.setLinkName(text);
		}
		if (!json.isNull("linkPhone"))
		{
			String text = json.getString("linkPhone");
			if (!TextUtils.isEmpty(text))
				info.setLinkPhone(text);
		}
		// The "plate" key is stored through setAddCarPlate, not setPlateNo, so the two plate
		// values never overwrite each other.
		if (!json.isNull("plate"))
		{
			String text = json.getString("plate");
			if (!TextUtils.isEmpty(text))
				info.setAddCarPlate(text);
		}
		return info;
	}

}
