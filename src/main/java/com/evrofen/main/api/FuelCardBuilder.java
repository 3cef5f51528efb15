package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.FuelCard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps one JSON object onto a FuelCard. Unlike the other builders it tests keys with has, not
 * isNull.
 */
public class FuelCardBuilder extends JSONBuilder<FuelCard> {

	@Override
	public FuelCard build(JSONObject jsonObject) throws JSONException {
		if (null == jsonObject) {
			return null;
		}

		FuelCard fCard = new FuelCard();
		
		// has is true for a JSON null value. getInt then throws JSONException, and it also throws
		// for a non-numeric value, so nCount must be an integer whenever the key is present.
		if(jsonObject.has("nCount")) {
			int nCount = jsonObject.getInt("nCount");
			fCard.setnCount(nCount);
		}
		
		if(jsonObject.has("id")) {
			String id = jsonObject.getString("id");
			if(!TextUtils.isEmpty(id)) {
				fCard.setId(id);
			}
		}
		
		// With has, a JSON null here reaches getString, which throws instead of skipping the
		// field.
		if(jsonObject.has("cardNo")) {
			String cardNo = jsonObject.getString("cardNo");
			if(!TextUtils.isEmpty(cardNo)) {
				fCard.setCardNo(cardNo);
			}
		}
		
		if(jsonObject.has("type")) {
			String type = jsonObject.getString("type");
			if(!TextUtils.isEmpty(type)) {
				fCard.setType(type);
			}
		}

		if(jsonObject.has("date")) {
			String date = jsonObject.getString("date");
			if(!TextUtils.isEmpty(date)) {
				fCard.setDate(date);
			}
		}
		
		if(jsonObject.has("typeId")) {
			String typeId = jsonObject.getString("typeId");
			if(!TextUtils.isEmpty(typeId)) {
				fCard.setTypeId(typeId);
			}
		}
		
		if(jsonObject.has("name")) {
			String name = jsonObject.getString("name");
			if(!TextUtils.isEmpty(name)) {
				fCard.setName(name);
			}
		}

		return fCard;
	}
}
