/*
 * Builds one InsuranceCar from a JSON object, copying twelve keys, from nCount to flag, as strings
 * through their setters. Each key is guarded only by isNull and a null check. An empty string in
 * the payload is therefore stored as an empty string, unlike the builders here that skip it with
 * TextUtils.isEmpty.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.InsuranceCar;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceCarBuilder extends JSONBuilder<InsuranceCar>{
	/**
	 * A null input returns null. Otherwise a non-null InsuranceCar is returned, and any key that
	 * is absent or JSON null leaves its field as the constructor set it.
	 */
	@Override
	public InsuranceCar build(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}

		InsuranceCar car = new InsuranceCar();

		if (!jsonObject.isNull("nCount")) {
			String nCount = jsonObject.getString("nCount");
			if (nCount != null) {
				car.setnCount(nCount);
			}
		}
		if (!jsonObject.isNull("id")) {
			String id = jsonObject.getString("id");
			if (id != null) {
				car.setId(id);
			}
		}
		if (!jsonObject.isNull("plateNo")) {
			String plateNo = jsonObject.getString("plateNo");
			if (plateNo != null) {
				car.setPlateNo(plateNo);
			}
		}
		if (!jsonObject.isNull("path")) {
			String path = jsonObject.getString("path");
			if (path != null) {
				car.setPath(path);
			}
		}
		if (!jsonObject.isNull("type")) {
			String type = jsonObject.getString("type");
			if (type != null) {
				car.setType(type);
			}
		}
		if (!jsonObject.isNull("insurance")) {
			String insurance = jsonObject.getString("insurance");
			if (insurance != null) {
				car.setInsurance(insurance);
			}
		}
		// amount, price, realPrice and discount stay strings: a numeric 1200.5 arrives as the text
		// "1200.5", so any arithmetic must parse it first.
		if (!jsonObject.isNull("amount")) {
			String amount = jsonObject.getString("amount");
			if (amount != null) {
				car.setAmount(amount);
			}
		}
		if (!jsonObject.isNull("price")) {
			String price = jsonObject.getString("price");
			if (price != null) {
				car.setPrice(price);
			}
		}
		if (!jsonObject.isNull("realPrice")) {
			String realPrice = jsonObject.getString("realPrice");
			if (realPrice != null) {
				car.setRealPrice(realPrice);
			}
		}
		if (!jsonObject.isNull("discount")) {
			String discount = jsonObject.getString("discount");
			if (discount != null) {
				car.setDiscount(discount);
			}
		}
		if (!jsonObject.isNull("date")) {
			String date = jsonObject.getString("date");
			if (date != null) {
				car.setDate(date);
			}
		}
		if (!jsonObject.isNull("flag")) {
			String flag = jsonObject.getString("flag");
			if (flag != null) {
				car.setFlag(flag);
			}
		}

		return car;

	}
}
