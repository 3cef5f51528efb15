/*
 * Builds a single InsuranceOrderDetailType from the first element of a JSON array; later elements
 * are ignored.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.InsuranceOrderDetailType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceOrderTypeFunctions {
	
	
	/**
	 * Returns null for a null or empty array. For an array [a, b], only a is built, so a response
	 * listing several orders yields just the first.
	 */
	public static InsuranceOrderDetailType getInsuranceTypes(JSONArray jsonArray) throws JSONException {
		InsuranceOrderDetailType datas =null;
		
		if (jsonArray != null) {
			int len = jsonArray.length();
			
			if (len != 0) {
				
				InsuranceOrderTypeBuilder dataBuilder = new InsuranceOrderTypeBuilder();
				JSONObject pJsonObject = jsonArray.getJSONObject(0);
				datas = dataBuilder.build(pJsonObject);
			}
		}
		
		return datas;
	}
}
