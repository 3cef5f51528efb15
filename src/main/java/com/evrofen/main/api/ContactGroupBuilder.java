/*
 * Builds a GroupItem from one JSON object. It reads id, groupName and count as strings and lev as
 * an int, and adds a new empty list for the group's Item entries. ContactGroupFunction runs it
 * over arrays.
 */
package com.evrofen.main.api;

import android.text.TextUtils;

import com.evrofen.main.adapter.domain.GroupItem;
import com.evrofen.main.adapter.domain.Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactGroupBuilder extends JSONBuilder <GroupItem>{

	@Override
	public GroupItem build(JSONObject jsonObject) throws JSONException {
		
		if (null == jsonObject) {
			return null;
		}
		
		GroupItem gItem = new GroupItem();
		
		// The JSON key is "id", but its value is passed to setGroupID.
		if (!jsonObject.isNull("id")) {
			String gId = jsonObject.getString("id");
			if (!TextUtils.isEmpty(gId)) {
				gItem.setGroupID(gId);
			}
		}
		
		if (!jsonObject.isNull("groupName")) {
			String gName = jsonObject.getString("groupName");
			if (!TextUtils.isEmpty(gName)) {
				gItem.setGroupName(gName);
			}
		}
		
		if (!jsonObject.isNull("count")) {
			String gCount = jsonObject.getString("count");
			if (!TextUtils.isEmpty(gCount)) {
				gItem.setGroupCount(gCount);
			}
		}
		
		if (!jsonObject.isNull("lev")) {
			String gLev = jsonObject.getString("lev");
			if (!TextUtils.isEmpty(gLev)) {
				// lev is read as text and then parsed, so "2" and 2 both give 2. A value such as
				// "2a" throws NumberFormatException, which is unchecked and not one of the
				// declared JSONExceptions.
				gItem.setGroupLev(Integer.parseInt(gLev));
			}
		}
		
		// Each group gets its own new list, so items added to one group later are not shared with
		// another. The builder itself never fills the list.
		List<Item> gItems = new ArrayList<Item>();
		gItem.setgItem(gItems);
		
		return gItem;
	}

}
