/*
 * Holds one order entry with content, date, an int nCount and username, each with a getter and
 * setter.
 */
package com.evrofen.main.adapter.domain;

public class Orders {
	private String content;
	private String date;
	private int nCount;
	private String username;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getnCount() {
		return nCount;
	}

	public void setnCount(int nCount) {
		this.nCount = nCount;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
