/*
 * Holds one contact entry with an int count plus id, mark, path and username strings, each with a
 * getter and setter.
 */
package com.evrofen.main.adapter.domain;

public class NextContact {
	/**
	 * count is 0 until setCount is called.
	 */
	private int count;
	private String id;
	private String mark;
	private String path;
	private String username;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
