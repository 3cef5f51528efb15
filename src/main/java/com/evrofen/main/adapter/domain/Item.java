/*
 * Holds one list entry with an int count, several string counts, group ID and name, ID, name,
 * path, phone, a select flag and three tags. The group fields, lineConut, the tags and vCount have
 * setters only.
 */
package com.evrofen.main.adapter.domain;

public class Item {
	/**
	 * count is an int, while gCount and vCount are strings.
	 */
	private int count;
	private String gCount;
	private String groupId;
	private String groupName;
	private String id;
	private String lineConut;
	private String name;
	private String pathString;
	private String phoneStr;
	/**
	 * select is false until setSelect is called.
	 */
	private boolean select;
	private String tag1;
	private String tag2;
	private String tag3;
	private String vCount;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getgCount() {
		return gCount;
	}

	public void setgCount(String gCount) {
		this.gCount = gCount;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLineConut(String lineConut) {
		this.lineConut = lineConut;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPathString() {
		return pathString;
	}

	public void setPathString(String pathString) {
		this.pathString = pathString;
	}

	public String getPhoneStr() {
		return phoneStr;
	}

	public void setPhoneStr(String phoneStr) {
		this.phoneStr = phoneStr;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public void setTag1(String tag1) {
		this.tag1 = tag1;
	}

	public void setTag2(String tag2) {
		this.tag2 = tag2;
	}

	public void setTag3(String tag3) {
		this.tag3 = tag3;
	}

	public void setvCount(String vCount) {
		this.vCount = vCount;
	}
}
