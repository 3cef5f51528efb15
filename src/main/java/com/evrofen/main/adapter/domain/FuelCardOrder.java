/*
 * Plain holder for one fuel card order: amounts, bank number and type, card number, two dates,
 * order number, status and type. All ten values are strings with a getter and setter each.
 */
package com.evrofen.main.adapter.domain;

public class FuelCardOrder {
	private String amount;
	private String bankNo;
	private String bankType;
	/**
	 * cardAmount is kept apart from amount, and both are unparsed text.
	 */
	private String cardAmount;
	private String cardNo;
	private String date;
	/**
	 * date1 is a second date stored next to date; this class does not say which event each one
	 * marks.
	 */
	private String date1;
	private String orderNo;
	private String status;
	private String type;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBankNo() {
		return bankNo;
	}

	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}

	public String getBankType() {
		return bankType;
	}

	public void setBankType(String bankType) {
		this.bankType = bankType;
	}

	public String getCardAmount() {
		return cardAmount;
	}

	public void setCardAmount(String cardAmount) {
		this.cardAmount = cardAmount;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate1() {
		return date1;
	}

	public void setDate1(String date1) {
		this.date1 = date1;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
