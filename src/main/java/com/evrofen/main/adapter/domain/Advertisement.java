/*
 * Holds one advertisement or news entry as strings plus an int nCount. content, id, level and type
 * have setters only, while date, flag, photo, title, url and nCount can also be read back.
 */
package com.evrofen.main.adapter.domain;

public class Advertisement {
	private String content;
	private String date;
	private String flag;
	private String id;
	private String level;
	/**
	 * nCount is 0 until setnCount is called.
	 */
	private int nCount;
	private String photo;
	private String title;
	private String type;
	/**
	 * url is kept as plain text and not checked here.
	 */
	private String url;

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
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

	public void setId(String id) {
		this.id = id;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public int getnCount() {
		return nCount;
	}

	public void setnCount(int nCount) {
		this.nCount = nCount;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
