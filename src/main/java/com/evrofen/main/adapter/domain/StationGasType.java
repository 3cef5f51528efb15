/*
 * Holds a gas-type id and its description as strings, filled through two setters.
 */
package com.evrofen.main.adapter.domain;

public class StationGasType {
	private String id;
	private String typeDesc;

	public void setId(String id) {
		this.id = id;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}
}
