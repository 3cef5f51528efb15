/*
 * Builds an Orders object from one JSON object: "nCount" as an int, and "username", "content" and
 * "date" as strings. Each key is read only when present and non-null.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.Orders;

import org.json.JSONException;
import org.json.JSONObject;

public class OrdersBuilder extends JSONBuilder<Orders>{

	@Override
	public Orders build(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}
		
		Orders orders = new Orders();
		
		// Unlike the string fields, this key has no empty check. getInt accepts a number or a
		// numeric string such as "4", giving 4, but an empty or non-numeric string throws
		// JSONException and aborts the whole object.
		if(!jsonObject.isNull("nCount")){
			int nCount = jsonObject.getInt("nCount");
			orders.setnCount(nCount);
		}
		
		if(!jsonObject.isNull("username")){
			String username = jsonObject.getString("username");
			if(!TextUtils.isEmpty(username)){
				orders.setUsername(username);
			}
		}
		
		if(!jsonObject.isNull("content")){
			String content = jsonObject.getString("content");
			if(!TextUtils.isEmpty(content)){
				orders.setContent(content);
			}
		}
		
		if(!jsonObject.isNull("date")){
			String date = jsonObject.getString("date");
			if(!TextUtils.isEmpty(date)){
				orders.setDate(date);
			}
		}
		
		return orders;
	}

}
