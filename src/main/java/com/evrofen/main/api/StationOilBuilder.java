/*
 * Builds a StationOilInfo from one JSON object, reading an integer count and the "oil", "price"
 * and "salePrice" strings, each copied only when present and usable. A null object returns null.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.StationOilInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class StationOilBuilder extends JSONBuilder<StationOilInfo> {

	@Override
	public StationOilInfo build(JSONObject jsonObject) throws JSONException {
		StationOilInfo sInfo;
		String price, salePrice, oil;
		int nCount;
		if (jsonObject == null) {
			sInfo = null;
		} else {
			sInfo = new StationOilInfo();
			if (!jsonObject.isNull("nCount")) {
				// getInt throws JSONException if the value can't be read as an int. Only a
				// positive count is stored, so 0 or -1 leaves the default.
				nCount = jsonObject.getInt("nCount");
				if (nCount > 0) {
					sInfo.setnCount(nCount);
				}
			}
			if (!jsonObject.isNull("oil")) {
				oil = jsonObject.getString("oil");
				if (!TextUtils.isEmpty(oil)) {
					sInfo.setOil(oil);
				}
			}

			if (!jsonObject.isNull("price")) {
				price = jsonObject.getString("price");
				if (!TextUtils.isEmpty(price)) {
					sInfo.setPrice(price);
				}
			}

			if (!jsonObject.isNull("salePrice")) {
				salePrice = jsonObject.getString("salePrice");
				if (!TextUtils.isEmpty(salePrice)) {
					sInfo.setSalePrice(salePrice);
				}
			}
		}
		return sInfo;
	}

}
