/*
 * Converts JSON arrays into InsuranceType values with InsuranceTypeBuilder. getInsuranceTypes
 * builds every element in order, while getInsuranceTypeDetail builds only the first. Both return
 * null for a null or empty array.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.InsuranceType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceTypeFunctions {
	
	
	public static InsuranceType[] getInsuranceTypes(JSONArray jsonArray) throws JSONException {
		InsuranceType[] datas =null;
		
		if (jsonArray != null) {
			int len = jsonArray.length();
			
			if (len != 0) {
				 datas = new InsuranceType[len];
				 
				InsuranceTypeBuilder dataBuilder = new InsuranceTypeBuilder();
				
				for (int i = 0; i < len; i++) {
					// A non-object element makes getJSONObject throw, which aborts the whole list.
					JSONObject pJsonObject = jsonArray.getJSONObject(i);
					datas[i] = dataBuilder.build(pJsonObject);
				}
			}
		}
		
		return datas;
	}

	/**
	 * Only index 0 is read. For a one-element array, the result has the same field values as
	 * getInsuranceTypes(arr)[0], but it is a separate object.
	 */
	public static InsuranceType getInsuranceTypeDetail(JSONArray jsonArray) throws JSONException {
		InsuranceType datas =null;
		
		if (jsonArray != null) {
			int len = jsonArray.length();
			
			if (len != 0) {
			
				InsuranceTypeBuilder dataBuilder = new InsuranceTypeBuilder();
				
				JSONObject pJsonObject = jsonArray.getJSONObject(0);
				datas = dataBuilder.build(pJsonObject);
			}
		}
		
		return datas;
	}
	
}
