/*
 * Reads the first element of a JSON array into a PayType via PayTypeBuilder and ignores any
 * further elements. A null or zero-length array returns null.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.PayType;

import org.json.JSONArray;
import org.json.JSONException;

public class PayTypeFuntions {

	public static PayType getTypeDetail(JSONArray jArray) throws JSONException {
		PayType data = null;
		if (jArray != null) {
			int length = jArray.length();
			if (length != 0) {
				PayTypeBuilder orderBuilder = new PayTypeBuilder();
				data = orderBuilder.build(jArray.getJSONObject(0));
			}
		}
		return data;

	}

}
