/*
 * Builds a LoginRes from one JSON object, copying "date" and "flag" as strings, each only when
 * present, non-null and non-empty.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.LoginRes;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResBuilder extends JSONBuilder<LoginRes>{

	@Override
	public LoginRes build(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		LoginRes loginRes=new LoginRes();
		// The server key "date" is stored through setLoginDate, so the JSON name and the field
		// name differ.
		if (!jsonObject.isNull("date")) {
			String date=jsonObject.getString("date");
			if (!TextUtils.isEmpty(date)) {
				loginRes.setLoginDate(date);
			}
		}
		if (!jsonObject.isNull("flag")) {
			String flag=jsonObject.getString("flag");
			if (!TextUtils.isEmpty(flag)) {
				loginRes.setFlag(flag);
			}
		}
		return loginRes;
	}

}
