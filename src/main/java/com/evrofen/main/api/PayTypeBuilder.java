/*
 * Builds a PayType from one JSON object, copying "partnerNo" and "rsa" as strings when each is
 * present, non-null and non-empty.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.PayType;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTypeBuilder extends JSONBuilder<PayType> {

	@Override
	public PayType build(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		PayType payType = new PayType();
		if (!jsonObject.isNull("partnerNo")) {
			String str = jsonObject.getString("partnerNo");
			if (!TextUtils.isEmpty(str)) {
				payType.setPartnerNo(str);
			}
		}

		// The "rsa" string is stored exactly as received. No decoding or key parsing happens here.
		if (!jsonObject.isNull("rsa")) {
			String str = jsonObject.getString("rsa");
			if (!TextUtils.isEmpty(str)) {
				payType.setRsa(str);
			}
		}

		return payType;
	}

}
