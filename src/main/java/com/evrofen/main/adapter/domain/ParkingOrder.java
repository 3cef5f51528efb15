/*
 * Holds one parking order as eighteen string fields: address, amount, actual and planned start and
 * end, cancel, deal and submit dates, flag, id, name, nCount, order number, park type, prepaid,
 * type and vehicle type. beg, end, cancelDate, nCount and type have setters only; the other
 * thirteen have both accessors.
 */
package com.evrofen.main.adapter.domain;

public class ParkingOrder {
	private String add;
	private String amount;
	/**
	 * beg and end sit beside planBeg and planEnd as separate strings, and this class does not
	 * compare them.
	 */
	private String beg;
	private String cancelDate;
	private String dealDate;
	private String end;
	private String flag;
	private String id;
	private String name;
	private String nCount;
	private String orderNo;
	private String parkType;
	private String planBeg;
	private String planEnd;
	/**
	 * prepaid is stored as text like amount, so any sum or comparison needs parsing by the caller.
	 */
	private String prepaid;
	private String submitDate;
	private String type;
	private String vehicleType;

	public String getAdd() {
		return add;
	}

	public void setAdd(String add) {
		this.add = add;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setBeg(String beg) {
		this.beg = beg;
	}

	public void setCancelDate(String cancelDate) {
		this.cancelDate = cancelDate;
	}

	public String getDealDate() {
		return dealDate;
	}

	public void setDealDate(String dealDate) {
		this.dealDate = dealDate;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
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

	public void setnCount(String nCount) {
		this.nCount = nCount;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getParkType() {
		return parkType;
	}

	public void setParkType(String parkType) {
		this.parkType = parkType;
	}

	public String getPlanBeg() {
		return planBeg;
	}

	public void setPlanBeg(String planBeg) {
		this.planBeg = planBeg;
	}

	public String getPlanEnd() {
		return planEnd;
	}

	public void setPlanEnd(String planEnd) {
		this.planEnd = planEnd;
	}

	public String getPrepaid() {
		return prepaid;
	}

	public void setPrepaid(String prepaid) {
		this.prepaid = prepaid;
	}

	public String getSubmitDate() {
		return submitDate;
	}

	public void setSubmitDate(String submitDate) {
		this.submitDate = submitDate;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVehicleType() {
		return vehicleType;
	}

	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}
}
