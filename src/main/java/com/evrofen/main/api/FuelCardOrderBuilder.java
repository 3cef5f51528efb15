/*
 * Maps one JSON object to a FuelCardOrder by copying ten keys as strings: orderNo, type, cardNo,
 * amount, cardAmount, bankNo, bankType, date, status and date1. FuelCardOrderFuntions passes it
 * the first object of an array.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.FuelCardOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class FuelCardOrderBuilder extends JSONBuilder<FuelCardOrder> {
	
	@Override
	public FuelCardOrder build(JSONObject jsonObject) throws JSONException {
		// A null input returns null, not an empty order.
		if (null == jsonObject) {
			return null;
		}
		
		FuelCardOrder fCardOrder = new FuelCardOrder();
		
		// Each key is copied only when it is present, not JSON null and not the empty string.
		// Otherwise the setter is skipped and the field keeps the value the new FuelCardOrder
		// starts with.
		if (!jsonObject.isNull("orderNo")) {
			String orderNo = jsonObject.getString("orderNo");
			if (!TextUtils.isEmpty(orderNo)) {
				fCardOrder.setOrderNo(orderNo);
			}
		}
		
		if (!jsonObject.isNull("type")) {
			String type = jsonObject.getString("type");
			if (!TextUtils.isEmpty(type)) {
				fCardOrder.setType(type);
			}
		}
		
		if (!jsonObject.isNull("cardNo")) {
			String cardNo = jsonObject.getString("cardNo");
			if (!TextUtils.isEmpty(cardNo)) {
				fCardOrder.setCardNo(cardNo);
			}
		}
		
		// amount and cardAmount are kept as text, with no numeric parsing or rounding. So
		// {"amount": 12.5} stores "12.5", which is how getString renders the number.
		if (!jsonObject.isNull("amount")) {
			String amount = jsonObject.getString("amount");
			if (!TextUtils.isEmpty(amount)) {
				fCardOrder.setAmount(amount);
			}
		}
		
		if (!jsonObject.isNull("cardAmount")) {
			String cardAmount = jsonObject.getString("cardAmount");
			if (!TextUtils.isEmpty(cardAmount)) {
				fCardOrder.setCardAmount(cardAmount);
			}
		}
		
		if (!jsonObject.isNull("bankNo")) {
			String bankNo = jsonObject.getString("bankNo");
			if (!TextUtils.isEmpty(bankNo)) {
				fCardOrder.setBankNo(bankNo);
			}
		}

		if (!jsonObject.isNull("bankType")) {
			String bankType = jsonObject.getString("bankType");
			if (!TextUtils.isEmpty(bankType)) {
				fCardOrder.setBankType(bankType);
			}
		}
		
		if (!jsonObject.isNull("date")) {
			String date = jsonObject.getString("date");
			if (!TextUtils.isEmpty(date)) {
				fCardOrder.setDate(date);
			}
		}
		
		if (!jsonObject.isNull("status")) {
			String status = jsonObject.getString("status");
			if (!TextUtils.isEmpty(status)) {
				fCardOrder.setStatus(status);
			}
		}
		
		// date and date1 are separate keys, and each is checked on its own; neither depends on the
		// other being present.
		if (!jsonObject.isNull("date1")) {
			String date1 = jsonObject.getString("date1");
			if (!TextUtils.isEmpty(date1)) {
				fCardOrder.setDate1(date1);
			}
		}
		// The order is returned even when no key matched, so an empty JSON object gives a
		// FuelCardOrder with no setter called.
		return fCardOrder;
	}
}
