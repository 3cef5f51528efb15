/*
 * Converts one JSON object into a CarDetail by copying twenty-one string keys, one block per key.
 * Each block copies a value only when the key is present, not JSON null and not empty. Anything
 * else leaves the CarDetail field at its constructor value, so a partial payload produces a
 * partially filled object instead of an error. Keys are matched case-sensitively and character for
 * character, so the spelling of each literal below must agree with the server's field names. The
 * only failure path is JSONException from getString, which the isNull guards make unlikely. A null
 * input returns null.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.CarDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class CarDetailBuilder extends JSONBuilder<CarDetail>
{

	@Override
	public CarDetail build(JSONObject jobject) throws JSONException
	{
		if (jobject == null)
			return null;
		CarDetail carDetail = new CarDetail();
		// isNull covers both a missing key and an explicit JSON null, so neither case throws or
		// overwrites the default.
		if (!jobject.isNull("dockAdd"))
		{
			String text = jobject.getString("dockAdd");
			if (!TextUtils.isEmpty(text))
				carDetail.setDockAdd(text);
		}
		if (!jobject.isNull("engineNo"))
		{
			String text = jobject.getString("engineNo");
			if (!TextUtils.isEmpty(text))
				carDetail.setEngineNo(text);
		}
		if (!jobject.isNull("frameNo"))
		{
			String text = jobject.getString("frameNo");
			if (!TextUtils.isEmpty(text))
				carDetail.setFrameNo(text);

		}
		// Dimensions are kept as text. A JSON number such as 4.2 becomes "4.2" through getString's
		// coercion, and units are not checked here.
		if (!jobject.isNull("height"))
		{
			String text = jobject.getString("height");
			if (!TextUtils.isEmpty(text))
				carDetail.setHeight(text);
		}
		if (!jobject.isNull("length"))
		{
			String text = jobject.getString("length");
			if (!TextUtils.isEmpty(text))
				carDetail.setLength(text);
		}
		if (!jobject.isNull("license"))
		{
			String text = jobject.getString("license");
			if (!TextUtils.isEmpty(text))
				carDetail.setLicense(text);
		}
		if (!jobject.isNull("linkName"))
		{
			String text = jobject.getString("linkName");
			if (!TextUtils.isEmpty(text))
				carDetail.setLinkName(text);
		}
		if (!jobject.isNull("linkPhone"))
		{
			String text = jobject.getString("linkPhone");
			if (!TextUtils.isEmpty(text))
				carDetail.setLinkPhone(text);
		}
		// "load" is copied as text just like the dimensions; no numeric range check is made.
		if (!jobject.isNull("load"))
		{
			String text = jobject.getString("load");
			if (!TextUtils.isEmpty(text))
				carDetail.setLoad(text);
		}
		if (!jobject.isNull("mark"))
		{
			String text = jobject.getString("mark");
			if (!TextUtils.isEmpty(text))
				carDetail.setMark(text);
		}
		// "path", "platePath" and "roadPath" are three distinct keys, each copied into its own
		// field.
		if (!jobject.isNull("path"))
		{
			String text = jobject.getString("path");
			if (!TextUtils.isEmpty(text))
				carDetail.setPath(text);
		}
		// "plate" and "platePath" are independent; either may be present without the other.
		if (!jobject.isNull("plate"))
		{
			String text = jobject.getString("plate");
			if (!TextUtils.isEmpty(text))
				carDetail.setPlate(text);
		}
		if (!jobject.isNull("platePath"))
		{
			String text = jobject.getString("platePath");
			if (!TextUtils.isEmpty(text))
				carDetail.setPlatePath(text);
		}
		// Purchase and registration dates are stored as received strings, with no format
		// validation.
		if (!jobject.isNull("purchaseDate"))
		{
			String text = jobject.getString("purchaseDate");
			if (!TextUtils.isEmpty(text))
				carDetail.setPurchaseDate(text);
		}
		// The key is matched exactly as written, so a payload using any other spelling leaves this
		// field unset.
		if (!jobject.isNull("roadLinsce"))
		{
			String text = jobject.getString("roadLinsce");
			if (!TextUtils.isEmpty(text))
				carDetail.setRoadLinsce(text);
		}
		if (!jobject.isNull("roadPath"))
		{
			String text = jobject.getString("roadPath");
			if (!TextUtils.isEmpty(text))
				carDetail.setRoadPath(text);
		}
		if (!jobject.isNull("type"))
		{
			String text = jobject.getString("type");
			if (!TextUtils.isEmpty(text))
				carDetail.setType(text);
		}
		if (!jobject.isNull("width"))
		{
			String text = jobject.getString("width");
			if (!TextUtils.isEmpty(text))
				carDetail.setWidth(text);
		}
		// Uses the same empty-string guard as the other keys, so "" from the server keeps the
		// existing value.
		if (!jobject.isNull("regDate"))
		{
			String text = jobject.getString("regDate");
			if (!TextUtils.isEmpty(text))
				carDetail.setRegDate(text);
		}
		if (!jobject.isNull("brandType"))
		{
			String text = jobject.getString("brandType");
			if (!TextUtils.isEmpty(text))
				carDetail.setBrandType(text);
		}
		// The last key copied; the object is then returned, however many keys were actually found.
		if (!jobject.isNull("modelsType"))
		{
			String text = jobject.getString("modelsType");
			if (!TextUtils.isEmpty(text))
				carDetail.setModelsType(text);
		}
		return carDetail;
	}

}
