/*
 * Converts a JSON array into a PersonData array with one PersonDataBuilder call per element.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.PersonData;

import org.json.JSONArray;
import org.json.JSONException;

public class PersonDataFunctions {
	
	public static PersonData[] getPersonData(JSONArray jsonArray) throws JSONException{
		PersonData[] persondatas = null;
		// A null or zero-length array returns null rather than an empty array, so callers must
		// check for null before reading its length.
		if(jsonArray != null){
			int length = jsonArray.length();
			if(length != 0){
				persondatas = new PersonData[length];
				PersonDataBuilder persondataBuilder = new PersonDataBuilder();
				for(int i = 0;i < length;i++){
					persondatas[i] = persondataBuilder.build(jsonArray.getJSONObject(i));
				}
			}
		}
		return persondatas;
	}
	
	

}
