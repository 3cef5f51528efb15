/*
 * Builds one InsuranceType from a JSON object, copying nCount, id, type, amount, rates, discount
 * and flag as strings. A null object gives null.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.InsuranceType;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceTypeBuilder extends JSONBuilder<InsuranceType> {

	@Override
	public InsuranceType build(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}

		InsuranceType info = new InsuranceType();
		// nCount has no emptiness check, so an empty string is stored. The other keys skip ""
		// through TextUtils.isEmpty.
		if(!jsonObject.isNull("nCount")){
			String count = jsonObject.getString("nCount");
			info.setnCount(count);
		}
		
		if (!jsonObject.isNull("id")) {
			String id = jsonObject.getString("id");
			if (!TextUtils.isEmpty(id)) {
				info.setId(id);
			}
		}
		if (!jsonObject.isNull("type")) {
			String inType = jsonObject.getString("type");
			if (!TextUtils.isEmpty(inType)) {
				info.setType(inType);
			}
		}
		if (!jsonObject.isNull("amount")) {
			String amount = jsonObject.getString("amount");
			if (!TextUtils.isEmpty(amount)) {
				info.setAmount(amount);
			}
		}
		if (!jsonObject.isNull("rates")) {
			String rates = jsonObject.getString("rates");
			if (!TextUtils.isEmpty(rates)) {
				info.setRates(rates);
			}
		}
		if (!jsonObject.isNull("discount")) {
			String discount = jsonObject.getString("discount");
			if (!TextUtils.isEmpty(discount)) {
				info.setDiscount(discount);
			}
		}

		// The flag key is stored through setInfoType, so code reading an InsuranceType finds this
		// value there, not under a name with flag in it.
		if (!jsonObject.isNull("flag")) {
			String flag = jsonObject.getString("flag");
			if (!TextUtils.isEmpty(flag)) {
				info.setInfoType(flag);
			}
		}

		

		return info;

	}
}
