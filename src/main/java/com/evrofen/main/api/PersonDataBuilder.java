/*
 * Builds a PersonData from one JSON object, copying "count" and "type" as strings when each is
 * present, non-null and non-empty.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.PersonData;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonDataBuilder extends JSONBuilder<PersonData>{

	@Override
	public PersonData build(JSONObject jsonObject) throws JSONException {
		
		if (jsonObject == null) {
			return null;
		}
		
		PersonData persondata = new PersonData();
		
		// The count stays a string: getString converts a numeric JSON value such as 7 into "7".
		if(!jsonObject.isNull("count")){
			String count = jsonObject.getString("count");
			if(!TextUtils.isEmpty(count)){
				persondata.setCount(count);
			}
		}
		
		if(!jsonObject.isNull("type")){
			String type = jsonObject.getString("type");
			if(!TextUtils.isEmpty(type)){
				persondata.setType(type);
			}
		}
		
		return persondata;
	}

}
