/*
 * Holds one bill record with amount, id, mark, an int nCount and an occurrence date. id and mark
 * have setters but no getters, so nothing outside this class can read them back.
 */
package com.evrofen.main.adapter.domain;

public class AccountBill {
	private String amount;
	private String id;
	private String mark;
	/**
	 * nCount is the only numeric field and is 0 until set.
	 */
	private int nCount;
	private String occurDate;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public int getnCount() {
		return nCount;
	}

	public void setnCount(int nCount) {
		this.nCount = nCount;
	}

	public String getOccurDate() {
		return occurDate;
	}

	public void setOccurDate(String occurDate) {
		this.occurDate = occurDate;
	}
}
