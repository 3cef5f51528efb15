/*
 * Holds a count and a type, both kept as strings, through plain getters and setters with no
 * checks.
 */
package com.evrofen.main.adapter.domain;

public class PersonData {
	private String count;
	private String type;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
