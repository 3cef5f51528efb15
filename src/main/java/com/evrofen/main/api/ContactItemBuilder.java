/*
 * Maps one JSON contact object to an Item, or to null when its dataRes is "0". count is parsed to
 * an int. contactId, contact, contactName, the three tags, groupID, groupName, path, gCount,
 * vCount and lineConut are copied as strings. ContactItemFunction calls it for each array element,
 * so its result array can hold nulls.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.Item;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactItemBuilder extends JSONBuilder<Item> {

	@Override
	public Item build(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null) {
			return null;
		}
		
		Item item = new Item();
		
		// Only a dataRes of exactly "0" makes the whole object yield null, whatever other keys it
		// has; a JSON number 0 also counts, because getString renders it as "0". Any other value,
		// or no dataRes at all, lets mapping continue. Example: {"dataRes":"0","contactName":"A"}
		// gives null.
		if(!jsonObject.isNull("dataRes")){
			String dataRes = jsonObject.getString("dataRes");
			if (dataRes.equals("0")) {
				return null;
			}
		}
		
		if (!jsonObject.isNull("count")) {
			String count = jsonObject.getString("count");
			if (!TextUtils.isEmpty(count)) {
				// count is parsed to an int, so a non-numeric string throws NumberFormatException,
				// which is unchecked.
				item.setCount(Integer.parseInt(count));
			}
		}
		
		if (!jsonObject.isNull("contactId")) {
			String contactId = jsonObject.getString("contactId");
			if (!TextUtils.isEmpty(contactId)) {
				item.setId(contactId);
			}
		}
		
		// The JSON keys and the setters have different names: contact goes to setPhoneStr,
		// contactName to setName and path to setPathString. Keep each pair together when editing.
		if (!jsonObject.isNull("contact")) {
			String contact = jsonObject.getString("contact");
			if (!TextUtils.isEmpty(contact)) {
				item.setPhoneStr(contact);
			}
		}
		
		if (!jsonObject.isNull("contactName")) {
			String contactName= jsonObject.getString("contactName");
			if (!TextUtils.isEmpty(contactName)) {
				item.setName(contactName);
			}
		}

		if (!jsonObject.isNull("tag1")) {
			String tag1 = jsonObject.getString("tag1");
			if (!TextUtils.isEmpty(tag1)) {
				item.setTag1(tag1);
			}
		}

		if (!jsonObject.isNull("tag2")) {
			String tag2 = jsonObject.getString("tag2");
			if (!TextUtils.isEmpty(tag2)) {
				item.setTag2(tag2);
			}
		}
		
		if (!jsonObject.isNull("tag3")) {
			String tag3 = jsonObject.getString("tag3");
			if (!TextUtils.isEmpty(tag3)) {
				item.setTag3(tag3);
			}
		}
		
		if (!jsonObject.isNull("groupID")) {
			String groupId = jsonObject.getString("groupID");
			if (!TextUtils.isEmpty(groupId)) {
				item.setGroupId(groupId);
			}
		}
		
		if (!jsonObject.isNull("groupName")) {
			String groupName = jsonObject.getString("groupName");
			if (!TextUtils.isEmpty(groupName)) {
				item.setGroupName(groupName);
			}
		}
		
		if (!jsonObject.isNull("path")) {
			String path = jsonObject.getString("path");
			if (!TextUtils.isEmpty(path)) {
				item.setPathString(path);
			}
		}
		
		// As with the other keys, a missing, null or empty gCount, vCount or lineConut leaves its
		// field unset. All three stay strings, unlike count. The key lineConut is matched exactly
		// as spelled.
		if (!jsonObject.isNull("gCount")) {
			String gCount = jsonObject.getString("gCount");
			if (!TextUtils.isEmpty(gCount) && gCount != null) {
				item.setgCount(gCount);
			}
		}
		
		if (!jsonObject.isNull("vCount")) {
			String vCount = jsonObject.getString("vCount");
			if (!TextUtils.isEmpty(vCount) && vCount != null) {
				item.setvCount(vCount);
			}
		}
		
		if (!jsonObject.isNull("lineConut")) {
			String lineConut = jsonObject.getString("lineConut");
			if (!TextUtils.isEmpty(lineConut) && lineConut != null) {
				item.setLineConut(lineConut);
			}
		}
		
		return item;
	}
}
