/*
 * Driver record with ten string fields that can be passed between Android components as a
 * Parcelable. writeToParcel writes cardID, driverName, driverNo, driverUsername, familyAddress,
 * level, nCount, path, phoneNo and remark in that order, and createFromParcel reads them back in
 * exactly the same order. Adding a field means writing and reading it at the same place on both
 * sides, otherwise every later value shifts into the wrong field.
 */
package com.evrofen.main.adapter.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Driver implements Parcelable {
	private String cardID;
	private String driverName;
	private String driverNo;
	private String driverUsername;
	private String familyAddress;
	private String level;
	/**
	 * nCount is a String in this class, so it is written and read with the string methods.
	 */
	private String nCount;
	private String path;
	private String phoneNo;
	private String remark;

	public String getCardID() {
		return cardID;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getDriverNo() {
		return driverNo;
	}

	public void setDriverNo(String driverNo) {
		this.driverNo = driverNo;
	}

	public String getDriverUsername() {
		return driverUsername;
	}

	public void setDriverUsername(String driverUsername) {
		this.driverUsername = driverUsername;
	}

	public String getFamilyAddress() {
		return familyAddress;
	}

	public void setFamilyAddress(String familyAddress) {
		this.familyAddress = familyAddress;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getnCount() {
		return nCount;
	}

	public void setnCount(String nCount) {
		this.nCount = nCount;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel content holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cardID);
		dest.writeString(driverName);
		dest.writeString(driverNo);
		dest.writeString(driverUsername);
		dest.writeString(familyAddress);
		dest.writeString(level);
		dest.writeString(nCount);
		dest.writeString(path);
		dest.writeString(phoneNo);
		dest.writeString(remark);
	}

	public static final Parcelable.Creator<Driver> CREATOR = new Parcelable.Creator<Driver>() {

		@Override
		public Driver createFromParcel(Parcel source) {
			// Uses the implicit no-argument constructor and assigns the private fields directly,
			// which the nested Creator may do inside this class.
			Driver driver = new Driver();
			// Each readString matches one writeString above, and a null written for a field comes
			// back as null.
			driver.cardID = source.readString();
			driver.driverName = source.readString();
			driver.driverNo = source.readString();
			driver.driverUsername = source.readString();
			driver.familyAddress = source.readString();
			driver.level = source.readString();
			driver.nCount = source.readString();
			driver.path = source.readString();
			driver.phoneNo = source.readString();
			driver.remark = source.readString();
			return driver;
		}

		@Override
		public Driver[] newArray(int size) {
			return new Driver[size];
		}
	};
}
