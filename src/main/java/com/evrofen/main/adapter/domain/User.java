/*
 * Holds one account profile as seventeen strings, among them address, email, company details,
 * licenses and several path fields. It implements Serializable with default serialization, so
 * every field, null or not, is written and read back as is. The setters store whatever they get
 * and check no format, so values such as email or cardId are only as valid as their source.
 */
package com.evrofen.main.adapter.domain;

import java.io.Serializable;

public class User implements Serializable {
	/**
	 * Fixed at 1L; altering it makes streams written under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String address;
	private String cardId;
	private String companyLicense;
	private String companyName;
	private String companyPath;
	private String district;
	private String email;
	private String idcardName;
	private String idcardPath;
	private String mark;
	private String name;
	private String path;
	private String portal;
	/**
	 * Kept as text like the rest; any numeric use needs parsing by the caller.
	 */
	private String registeredCapital;
	private String roadLicense;
	private String roadPath;
	/**
	 * A plain string; this class enforces no set of allowed values.
	 */
	private String userType;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCompanyLicense() {
		return companyLicense;
	}

	public void setCompanyLicense(String companyLicense) {
		this.companyLicense = companyLicense;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyPath() {
		return companyPath;
	}

	public void setCompanyPath(String companyPath) {
		this.companyPath = companyPath;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIdcardName() {
		return idcardName;
	}

	public void setIdcardName(String idcardName) {
		this.idcardName = idcardName;
	}

	public String getIdcardPath() {
		return idcardPath;
	}

	public void setIdcardPath(String idcardPath) {
		this.idcardPath = idcardPath;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPortal() {
		return portal;
	}

	public void setPortal(String portal) {
		this.portal = portal;
	}

	public String getRegisteredCapital() {
		return registeredCapital;
	}

	public void setRegisteredCapital(String registeredCapital) {
		this.registeredCapital = registeredCapital;
	}

	public String getRoadLicense() {
		return roadLicense;
	}

	public void setRoadLicense(String roadLicense) {
		this.roadLicense = roadLicense;
	}

	public String getRoadPath() {
		return roadPath;
	}

	public void setRoadPath(String roadPath) {
		this.roadPath = roadPath;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
