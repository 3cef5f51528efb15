/*
 * Converts a JSON array of group objects with ContactGroupBuilder, either into an array
 * (getGroupItems) or into a list (getGroupList). Both keep the element order and give null for a
 * null or empty array.
 */
package com.evrofen.main.api;

import com.evrofen.main.adapter.domain.GroupItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactGroupFunction {
	
	/**
	 * Fills a GroupItem array that has the same length as the input, with one built group at each
	 * index.
	 */
	public static GroupItem[] getGroupItems(JSONArray jsonArray) throws JSONException {

		if (null == jsonArray) {
			return null;
		}
		
		final int length = jsonArray.length();
		if (0 == length) {
			return null;
		}
		
		GroupItem[] gItems = new GroupItem[length];
		final ContactGroupBuilder contactGroupBuildert = new ContactGroupBuilder();
		GroupItem gItem = null;
		JSONObject jsonObject = null;
		
		for (int i = 0; i < length; i++) {
			jsonObject = jsonArray.getJSONObject(i);
			gItem = contactGroupBuildert.build(jsonObject);
			gItems[i] = gItem;
		}
		
		return gItems;
	}
	
	/**
	 * Does the same conversion as getGroupItems but returns an ArrayList, which callers can grow
	 * or reorder.
	 */
	public static List<GroupItem> getGroupList(JSONArray jsonArray) throws JSONException {

		if (null == jsonArray) {
			return null;
		}
		
		final int length = jsonArray.length();
		// The list is sized to the element count in advance. For an empty array it is discarded
		// and null is returned, so this method never returns an empty list.
		List<GroupItem> gItems = new ArrayList<GroupItem>(length);
		if (0 == length) {
			return null;
		}
		
		final ContactGroupBuilder contactGroupBuildert = new ContactGroupBuilder();
		GroupItem gItem = null;
		JSONObject jsonObject = null;
		
		for (int i = 0; i < length; i++) {
			// An element that is not a JSON object makes getJSONObject throw, and no partial list
			// is returned.
			jsonObject = jsonArray.getJSONObject(i);
			gItem = contactGroupBuildert.build(jsonObject);
			gItems.add(gItem);
		}		
		
		return gItems;
	}
}
