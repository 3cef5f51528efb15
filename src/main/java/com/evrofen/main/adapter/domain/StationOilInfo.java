/*
 * Holds one oil entry for a station: its name, price and sale price as strings, plus nCount as an
 * int.
 */
package com.evrofen.main.adapter.domain;

public class StationOilInfo {
	/**
	 * Primitive, so it reads 0 until setnCount is called.
	 */
	private int nCount;
	private String oil;
	private String price;
	private String salePrice;

	public int getnCount() {
		return nCount;
	}

	public void setnCount(int nCount) {
		this.nCount = nCount;
	}

	public String getOil() {
		return oil;
	}

	public void setOil(String oil) {
		this.oil = oil;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}
}
