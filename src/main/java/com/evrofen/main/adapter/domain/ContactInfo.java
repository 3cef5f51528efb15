/*
 * Holds one contact's name and phone plus a boolean select flag and an int status.
 */
package com.evrofen.main.adapter.domain;

public class ContactInfo {
	private String contactName;
	private String contactTel;
	/**
	 * select starts false and status starts 0 until their setters run.
	 */
	private boolean select;
	private int status;

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactTel() {
		return contactTel;
	}

	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
