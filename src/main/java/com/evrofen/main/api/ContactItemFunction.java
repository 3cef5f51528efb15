/*
 * Converts a JSON array of contact objects into an Item array with ContactItemBuilder, keeping the
 * element order.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.Item;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactItemFunction {

	public static Item[] getContactItems(JSONArray jsonArray) throws JSONException {
		
		if (null == jsonArray) {
			return null;
		}
		
		final int length = jsonArray.length();
		
		// A null or empty array gives null.
		if (0 == length) {
			return null;
		}
		
		final Item[] items = new Item[length];
		final ContactItemBuilder contactItemBuilder = new ContactItemBuilder();
		Item item = null;
		JSONObject jsonObject = null ;
		
		for (int i = 0; i < length; i++) {
			jsonObject = jsonArray.getJSONObject(i);
			item = contactItemBuilder.build(jsonObject);
			// A slot stays null when its object has dataRes "0", so code that iterates the result
			// must skip null entries.
			items[i] = item;
		}
		
		return items;
	}
	
}
