package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.FuelCard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps one JSON object onto a FuelCard. Like the other builders it tests keys with isNull.
 */
public class FuelCardBuilder extends JSONBuilder<FuelCard> {

	@Override
	public FuelCard build(JSONObject jsonObject) throws JSONException {
		if (null == jsonObject) {
			return null;
		}

		FuelCard fCard = new FuelCard();
		
		// isNull skips a JSON null value. getInt throws JSONException for a non-numeric value, so
		// nCount must be an integer whenever the key is present and not null.
		if(!jsonObject.isNull("nCount")) {
			int nCount = jsonObject.getInt("nCount");
			fCard.setnCount(nCount);
		}
		
		if(!jsonObject.isNull("id")) {
			String id = jsonObject.getString("id");
			if(!TextUtils.isEmpty(id)) {
				fCard.setId(id);
			}
		}
		
		// With isNull, a JSON null here is skipped instead of reaching getString.
		if(!jsonObject.isNull("cardNo")) {
			String cardNo = jsonObject.getString("cardNo");
			if(!TextUtils.isEmpty(cardNo)) {
				fCard.setCardNo(cardNo);
			}
		}
		
		if(!jsonObject.isNull("type")) {
			String type = jsonObject.getString("type");
			if(!TextUtils.isEmpty(type)) {
				fCard.setType(type);
			}
		}

		if(!jsonObject.isNull("date")) {
			String date = jsonObject.getString("date");
			if(!TextUtils.isEmpty(date)) {
				fCard.setDate(date);
			}
		}
		
		if(!jsonObject.isNull("typeId")) {
			String typeId = jsonObject.getString("typeId");
			if(!TextUtils.isEmpty(typeId)) {
				fCard.setTypeId(typeId);
			}
		}
		
		if(!jsonObject.isNull("name")) {
			String name = jsonObject.getString("name");
			if(!TextUtils.isEmpty(name)) {
				fCard.setName(name);
			}
		}

		return fCard;
	}
}
