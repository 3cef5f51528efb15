/*
 * Vehicle type with ID, name, path and mark that can be passed between Android components as a
 * Parcelable. writeToParcel writes the four strings in the order typeId, typeName, path, mark, and
 * CREATOR reads them back in that same order. Changing the order on only one side would put values
 * into the wrong fields.
 */
package com.evrofen.main.adapter.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class CarType implements Parcelable {
	private String typeId;
	private String typeName;
	private String path;
	private String mark;

	public CarType() {
	}

	/**
	 * The three-argument constructor leaves mark null.
	 */
	public CarType(String typeId, String typeName, String path) {
		this.typeId = typeId;
		this.typeName = typeName;
		this.path = path;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * mark has no getter; outside this class it only travels through the parcel.
	 */
	public void setMark(String mark) {
		this.mark = mark;
	}

	@Override
	public int describeContents() {
		// 0 tells Android the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(typeId);
		dest.writeString(typeName);
		dest.writeString(path);
		dest.writeString(mark);
	}

	public static final Parcelable.Creator<CarType> CREATOR = new Parcelable.Creator<CarType>() {

		@Override
		public CarType createFromParcel(Parcel source) {
			CarType carType = new CarType();
			carType.typeId = source.readString();
			carType.typeName = source.readString();
			carType.path = source.readString();
			carType.mark = source.readString();
			return carType;
		}

		@Override
		public CarType[] newArray(int size) {
			return new CarType[size];
		}
	};
}
