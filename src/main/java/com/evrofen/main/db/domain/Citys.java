/*
 * Holds a city id and its names value, both strings, with plain accessors.
 */
package com.evrofen.main.db.domain;

public class Citys {
	private String id;
	private String names;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNames() {
		return names;
	}

	public void setNames(String names) {
		this.names = names;
	}
}
