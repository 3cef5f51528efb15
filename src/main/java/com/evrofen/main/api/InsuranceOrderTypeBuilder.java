/*
 * Builds one InsuranceOrderDetailType from a JSON object, copying eleven string keys, orderNo
 * through status, through their setters. A key is skipped when it is absent or JSON null. An empty
 * string is still stored, because only a null check follows isNull. A null object returns null.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.InsuranceOrderDetailType;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceOrderTypeBuilder extends JSONBuilder<InsuranceOrderDetailType>{
	@Override
	public InsuranceOrderDetailType build(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}

		InsuranceOrderDetailType type = new InsuranceOrderDetailType();

		if (!jsonObject.isNull("orderNo")) {
			String orderNo = jsonObject.getString("orderNo");
			if (orderNo != null) {
				type.setOrderNo(orderNo);
			}
		}
		if (!jsonObject.isNull("plate")) {
			String plate = jsonObject.getString("plate");
			if (plate != null) {
				type.setPlate(plate);
			}
		}
		// The value of the key type is held only locally in typeDesc and is stored through
		// setType.
		if (!jsonObject.isNull("type")) {
			String typeDesc = jsonObject.getString("type");
			if (typeDesc != null) {
				type.setType(typeDesc);
			}
		}
		if (!jsonObject.isNull("amount")) {
			String amount = jsonObject.getString("amount");
			if (amount != null) {
				type.setAmount(amount);
			}
		}
		if (!jsonObject.isNull("price")) {
			String price = jsonObject.getString("price");
			if (price != null) {
				type.setPrice(price);
			}
		}
		if (!jsonObject.isNull("realPrice")) {
			String realPrice = jsonObject.getString("realPrice");
			if (realPrice != null) {
				type.setRealPrice(realPrice);
			}
		}
		if (!jsonObject.isNull("discount")) {
			String discount = jsonObject.getString("discount");
			if (discount != null) {
				type.setDiscount(discount);
			}
		}
		// buyDate, date and date1 are three separate keys copied exactly as sent; nothing here
		// parses the dates or checks their order.
		if (!jsonObject.isNull("buyDate")) {
			String buyDate = jsonObject.getString("buyDate");
			if (buyDate != null) {
				type.setBuyDate(buyDate);
			}
		}
		if (!jsonObject.isNull("date")) {
			String date = jsonObject.getString("date");
			if (date != null) {
				type.setDate(date);
			}
		}
		if (!jsonObject.isNull("date1")) {
			String date1 = jsonObject.getString("date1");
			if (date1 != null) {
				type.setDate1(date1);
			}
		}
		if (!jsonObject.isNull("status")) {
			String status = jsonObject.getString("status");
			if (status != null) {
				type.setStatus(status);
			}
		}

		return type;

	}
}
