/*
 * Holds one group with count, ID, int level, name and a list of member Items. The two setgItem
 * overloads behave differently: the List version replaces the stored list, while the array version
 * appends to whatever list is already there.
 */
package com.evrofen.main.adapter.domain;

import java.util.Arrays;
import java.util.List;

public class GroupItem {
	private String groupCount;
	private String groupID;
	private int groupLev;
	private String groupName;
	private List<Item> gItem;

	public String getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(String groupCount) {
		this.groupCount = groupCount;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public int getGroupLev() {
		return groupLev;
	}

	public void setGroupLev(int groupLev) {
		this.groupLev = groupLev;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<Item> getgItem() {
		return gItem;
	}

	public void setgItem(List<Item> gItem) {
		// Stores the list as given without copying, so later appends also change the caller's
		// list.
		this.gItem = gItem;
	}

	// adds a loaded page of members to the list
	public void setgItem(Item[] gItem) {
		// Appending needs a modifiable list set beforehand through setgItem(List); a null list or
		// one from Arrays.asList makes addAll throw.
		this.gItem.addAll(Arrays.asList(gItem));
	}
}
