/*
 * Carries a shipper's company and contact details as twelve strings and can cross process or
 * activity boundaries as a Parcelable. writeToParcel writes the fields in one fixed order, and
 * CREATOR's createFromParcel reads them back in that same order into a fresh instance, so the two
 * lists must change together. Setters store values as given, and a null string goes through the
 * parcel and comes back as null.
 */
package com.evrofen.main.adapter.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class ShipperDetail implements Parcelable {
	private String cargoType;
	private String cargoUsername;
	private String companyAddress;
	private String companyFax;
	private String companyName;
	private String companyTel;
	private String linkEmail;
	private String linkMobile;
	private String linkName;
	private String mark;
	private String name;
	private String username;

	public String getCargoType() {
		return cargoType;
	}

	public void setCargoType(String cargoType) {
		this.cargoType = cargoType;
	}

	public void setCargoUsername(String cargoUsername) {
		this.cargoUsername = cargoUsername;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public String getCompanyFax() {
		return companyFax;
	}

	public void setCompanyFax(String companyFax) {
		this.companyFax = companyFax;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyTel() {
		return companyTel;
	}

	public void setCompanyTel(String companyTel) {
		this.companyTel = companyTel;
	}

	public String getLinkEmail() {
		return linkEmail;
	}

	public void setLinkEmail(String linkEmail) {
		this.linkEmail = linkEmail;
	}

	public String getLinkMobile() {
		return linkMobile;
	}

	public void setLinkMobile(String linkMobile) {
		this.linkMobile = linkMobile;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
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

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Zero, because the parcel holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel format: createFromParcel reads strings by position, so adding,
		// removing or reordering a write without the same change there shifts every later field
		// into the wrong member; swapping companyFax and companyName here, for example, would put
		// the fax number into companyName.
		dest.writeString(cargoType);
		dest.writeString(cargoUsername);
		dest.writeString(companyAddress);
		dest.writeString(companyFax);
		dest.writeString(companyName);
		dest.writeString(companyTel);
		dest.writeString(linkEmail);
		dest.writeString(linkMobile);
		dest.writeString(linkName);
		dest.writeString(mark);
		dest.writeString(name);
		dest.writeString(username);
	}

	/**
	 * Android looks up this static field by the name CREATOR to rebuild instances from a parcel.
	 */
	public static final Parcelable.Creator<ShipperDetail> CREATOR = new Parcelable.Creator<ShipperDetail>() {

		@Override
		public ShipperDetail createFromParcel(Parcel source) {
			// Fields are assigned directly, which works because this anonymous class sits inside
			// ShipperDetail; no setter runs during unparcelling.
			ShipperDetail shipperDetail = new ShipperDetail();
			shipperDetail.cargoType = source.readString();
			shipperDetail.cargoUsername = source.readString();
			shipperDetail.companyAddress = source.readString();
			shipperDetail.companyFax = source.readString();
			shipperDetail.companyName = source.readString();
			shipperDetail.companyTel = source.readString();
			shipperDetail.linkEmail = source.readString();
			shipperDetail.linkMobile = source.readString();
			shipperDetail.linkName = source.readString();
			shipperDetail.mark = source.readString();
			shipperDetail.name = source.readString();
			shipperDetail.username = source.readString();
			return shipperDetail;
		}

		@Override
		public ShipperDetail[] newArray(int size) {
			return new ShipperDetail[size];
		}
	};
}
