/*
 * Holds one vehicle's details as strings: plate numbers, count, licence, contact name and phone,
 * load, path, type and volume. The contact name and phone have setters only; every other field has
 * a getter and setter.
 */
package com.evrofen.main.adapter.domain;

public class Car {
	private String addCarPlate;
	/**
	 * count is a String, not a number, so any comparison or sum needs parsing first.
	 */
	private String count;
	private String license;
	private String linkName;
	private String linkPhone;
	/**
	 * load and volume are stored as text, and this class records no unit for them.
	 */
	private String load;
	private String path;
	private String plateNo;
	private String type;
	private String volume;

	public String getAddCarPlate() {
		return addCarPlate;
	}

	public void setAddCarPlate(String addCarPlate) {
		this.addCarPlate = addCarPlate;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public String getLoad() {
		return load;
	}

	public void setLoad(String load) {
		this.load = load;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPlateNo() {
		return plateNo;
	}

	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}
}
