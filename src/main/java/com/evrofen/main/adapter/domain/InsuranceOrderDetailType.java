/*
 * Holds one insurance order detail: amount, purchase date, two more dates, discount, order number,
 * plate, prices, status and type. buyDate, price and realPrice have setters only; the other fields
 * have both accessors.
 */
package com.evrofen.main.adapter.domain;

public class InsuranceOrderDetailType {
	private String amount;
	private String buyDate;
	private String date;
	/**
	 * date1 is a second date kept next to date, both as text.
	 */
	private String date1;
	private String discount;
	private String orderNo;
	private String plate;
	private String price;
	private String realPrice;
	private String status;
	private String type;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setBuyDate(String buyDate) {
		this.buyDate = buyDate;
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

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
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
