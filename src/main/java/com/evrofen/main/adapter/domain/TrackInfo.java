/*
 * Holds one tracked record (address, count, dates, planned dates, flags, message, name, path, ids,
 * type and username) as a Serializable bean, so Java serialization can write it out, for example
 * into an Intent extra. Every field except count is a string and stays null until set; count is an
 * int and starts at 0.
 */
package com.evrofen.main.adapter.domain;

import java.io.Serializable;

public class TrackInfo implements Serializable {
	/**
	 * Fixed at 1L so streams stay readable after compatible changes such as adding a field, which
	 * then deserializes to its default; changing this number makes streams written under the old
	 * value fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String addr;
	/**
	 * The only non-string field; getCount returns 0 when it was never set.
	 */
	private int count;
	private String date;
	private String flag;
	private String infoID;
	private String msg;
	private String name;
	private String path;
	private String planDate;
	private String planToDate;
	private String sourceId;
	private String toDate;
	private String trackFlag;
	private String type;
	private String username;

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getInfoID() {
		return infoID;
	}

	public void setInfoID(String infoID) {
		this.infoID = infoID;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPlanDate() {
		return planDate;
	}

	public void setPlanDate(String planDate) {
		this.planDate = planDate;
	}

	public String getPlanToDate() {
		return planToDate;
	}

	public void setPlanToDate(String planToDate) {
		this.planToDate = planToDate;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public String getTrackFlag() {
		return trackFlag;
	}

	public void setTrackFlag(String trackFlag) {
		this.trackFlag = trackFlag;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
