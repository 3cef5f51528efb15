/*
 * Converts a JSON array into an InsuranceCar array of the same length, one build call per element
 * in order. A null or empty array returns null.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.InsuranceCar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceCarFunctions {


	public static InsuranceCar[] getInsuranceCar(JSONArray jsonArray) throws JSONException {
		InsuranceCar[] cars =null;

		if (jsonArray != null) {
			int len = jsonArray.length();

			if (len != 0) {
				 cars = new InsuranceCar[len];

				InsuranceCarBuilder data = new InsuranceCarBuilder();

				for (int i = 0; i < len; i++) {
					// A non-object element makes getJSONObject throw a JSONException, which ends
					// the loop with no partial result.
					JSONObject pJsonObject = jsonArray.getJSONObject(i);
					cars[i] = data.build(pJsonObject);
				}
			}
		}

		return cars;
	}
}
