/*
 * Plain data holder for one record with amount, bank name and number, two dates, name and status,
 * each with a getter and setter. Every value is kept as a String, so amounts and dates reach
 * callers unparsed and must be converted there.
 */
package com.evrofen.main.adapter.domain;

public class AccountApply {
	private String amount;
	private String bankname;
	private String bankNo;
	private String date;
	private String dealDate;
	private String name;
	/**
	 * status is free text; this class defines no allowed values.
	 */
	private String status;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getBankNo() {
		return bankNo;
	}

	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDealDate() {
		return dealDate;
	}

	public void setDealDate(String dealDate) {
		this.dealDate = dealDate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
