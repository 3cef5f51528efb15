/*
 * Builds a PayOrder from one JSON object, renaming server keys to payment fields. The mappings are
 * orderNo to no_order, typeName to name_goods, busiPartner to busi_partner, typeDesc to
 * info_order, notifyUrl to notify_url, amount to money_order and validOrder to valid_order. All
 * values stay strings, and each is read only when its key is present and non-null.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.pay.utils.PayOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderBuilder extends JSONBuilder<PayOrder> {

	@Override
	public PayOrder build(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}

		PayOrder payOrder = new PayOrder();
		if (!jsonObject.isNull("orderNo")) {
			String str = jsonObject.getString("orderNo");
			if (!TextUtils.isEmpty(str)) {
				payOrder.setNo_order(str);
			}
		}


		if (!jsonObject.isNull("typeName")) {
			String str = jsonObject.getString("typeName");
			if (!TextUtils.isEmpty(str)) {
				payOrder.setName_goods(str);
			}
		}


		if (!jsonObject.isNull("busiPartner")) {
			String str = jsonObject.getString("busiPartner");
			if (!TextUtils.isEmpty(str)) {
				payOrder.setBusi_partner(str);
			}
		}

		if (!jsonObject.isNull("typeDesc")) {
			String str = jsonObject.getString("typeDesc");
			if (!TextUtils.isEmpty(str)) {
				payOrder.setInfo_order(str);
			}
		}

		// notifyUrl has no empty check, so an empty string is stored as "" rather than leaving the
		// default. The other six keys skip "".
		if (!jsonObject.isNull("notifyUrl")) {
			String str = jsonObject.getString("notifyUrl");
			payOrder.setNotify_url(str);
		}


		// The amount passes through as text: a JSON number 0.01 becomes "0.01". No numeric parsing
		// or rounding happens here.
		if (!jsonObject.isNull("amount")) {
			String str = jsonObject.getString("amount");
			if (!TextUtils.isEmpty(str)) {
				payOrder.setMoney_order(str);
			}
		}


		if (!jsonObject.isNull("validOrder")) {
			String str = jsonObject.getString("validOrder");
			if (!TextUtils.isEmpty(str)) {
				payOrder.setValid_order(str);
			}
		}

		return payOrder;
	}

}
