/*
 * Parses a JSON array of pay orders, either into a full PayOrder array or into only its first
 * element, both through PayOrderBuilder.
 */
package com.evrofen.main.api;

import com.evrofen.main.pay.utils.PayOrder;

import org.json.JSONArray;
import org.json.JSONException;

public class PayOrderFuntions {

	public static PayOrder[] getOrders(JSONArray jArray) throws JSONException {
		PayOrder[] data = null;
		// Null or empty input returns null. The loop bound data.length equals length, so each
		// element maps to the slot with the same index.
		if (jArray != null) {
			int length = jArray.length();
			if (length != 0) {
				data = new PayOrder[length];
				PayOrderBuilder orderBuilder = new PayOrderBuilder();
				for (int i = 0; i < data.length; i++) {
					data[i] = orderBuilder.build(jArray.getJSONObject(i));
				}
			}
		}
		return data;
	}

	public static PayOrder getOrderDetail(JSONArray jArray) throws JSONException {
		PayOrder data = null;
		// Only element 0 is parsed and later elements are ignored. Null or empty input returns
		// null.
		if (jArray != null) {
			int length = jArray.length();
			if (length != 0) {
				PayOrderBuilder orderBuilder = new PayOrderBuilder();
					data = orderBuilder.build(jArray.getJSONObject(0));
			}
		}
		return data;

	}

}
