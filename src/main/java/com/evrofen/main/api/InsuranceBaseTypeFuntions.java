/*
 * Maps each element of a JSON array, in index order, to an InsuranceBase using one
 * InsuranceBaseTypeBuilder.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.InsuranceBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceBaseTypeFuntions {


	/**
	 * Returns null, not an empty array, for a null or zero-length input, so callers must check
	 * before indexing.
	 */
	public static InsuranceBase[] getInsuranceBases(JSONArray jsonArray) throws JSONException {
		InsuranceBase[] datas =null;

		if (jsonArray != null) {
			int len = jsonArray.length();

			if (len != 0) {
				 datas = new InsuranceBase[len];

				InsuranceBaseTypeBuilder dataBuilder = new InsuranceBaseTypeBuilder();

				for (int i = 0; i < len; i++) {
					JSONObject pJsonObject = jsonArray.getJSONObject(i);
					datas[i] = dataBuilder.build(pJsonObject);
				}
			}
		}

		return datas;
	}
}
