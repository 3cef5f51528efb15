/*
 * Holds one order record as seven string fields, with dates and amounts left as text for callers
 * to parse. Each setter stores its argument as is, so null stays null.
 */
package com.evrofen.main.adapter.domain;

public class ServerOrders {
	private String conten;
	/**
	 * Kept as the text it arrives in; no date parsing happens here.
	 */
	private String date;
	private String id;
	private String name;
	private String returnAmount;
	private String status;
	private String type;

	public String getConten() {
		return conten;
	}

	public void setConten(String conten) {
		this.conten = conten;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReturnAmount() {
		return returnAmount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}
}
