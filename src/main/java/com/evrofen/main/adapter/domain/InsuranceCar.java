/*
 * Insured vehicle record with twelve string fields that can be passed as a Parcelable.
 * writeToParcel and createFromParcel handle the fields in one fixed order: amount, date, discount,
 * flag, id, insurance, nCount, path, plateNo, price, realPrice, type. date, discount, nCount and
 * type have setters but no getters, so outside this class they travel only inside the parcel.
 */
package com.evrofen.main.adapter.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class InsuranceCar implements Parcelable {
	private String amount;
	private String date;
	private String discount;
	private String flag;
	private String id;
	private String insurance;
	private String nCount;
	private String path;
	private String plateNo;
	/**
	 * price and realPrice are separate strings, and no arithmetic between them happens here.
	 */
	private String price;
	private String realPrice;
	private String type;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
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

	public String getInsurance() {
		return insurance;
	}

	public void setInsurance(String insurance) {
		this.insurance = insurance;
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

	public String getPlateNo() {
		return plateNo;
	}

	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRealPrice() {
		return realPrice;
	}

	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		// 0 means no file descriptors are in the parcel content.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of these writes is a contract with createFromParcel below; a field added or
		// moved on one side only shifts every later value.
		dest.writeString(amount);
		dest.writeString(date);
		dest.writeString(discount);
		dest.writeString(flag);
		dest.writeString(id);
		dest.writeString(insurance);
		dest.writeString(nCount);
		dest.writeString(path);
		dest.writeString(plateNo);
		dest.writeString(price);
		dest.writeString(realPrice);
		dest.writeString(type);
	}

	public static final Parcelable.Creator<InsuranceCar> CREATOR = new Parcelable.Creator<InsuranceCar>() {

		@Override
		public InsuranceCar createFromParcel(Parcel source) {
			// Fields are assigned directly after the no-argument constructor, in the same order
			// they were written.
			InsuranceCar insuranceCar = new InsuranceCar();
			insuranceCar.amount = source.readString();
			insuranceCar.date = source.readString();
			insuranceCar.discount = source.readString();
			insuranceCar.flag = source.readString();
			insuranceCar.id = source.readString();
			insuranceCar.insurance = source.readString();
			insuranceCar.nCount = source.readString();
			insuranceCar.path = source.readString();
			insuranceCar.plateNo = source.readString();
			insuranceCar.price = source.readString();
			insuranceCar.realPrice = source.readString();
			insuranceCar.type = source.readString();
			return insuranceCar;
		}

		@Override
		public InsuranceCar[] newArray(int size) {
			return new InsuranceCar[size];
		}
	};
}
