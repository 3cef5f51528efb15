/*
 * Fuel card record with card number, date, id, name, an int nCount, type and typeId that can be
 * passed as a Parcelable. writeToParcel and createFromParcel handle the seven values in the same
 * order, with nCount as the only int among them.
 */
package com.evrofen.main.adapter.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class FuelCard implements Parcelable {
	private String cardNo;
	private String date;
	private String id;
	private String name;
	private int nCount;
	private String type;
	private String typeId;

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * id and nCount have setters but no getters, yet both are still carried through the parcel.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setnCount(int nCount) {
		this.nCount = nCount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cardNo);
		dest.writeString(date);
		dest.writeString(id);
		dest.writeString(name);
		// nCount is written with writeInt between name and type, so the reader must use readInt at
		// the same point; reading it as a string would misalign type and typeId.
		dest.writeInt(nCount);
		dest.writeString(type);
		dest.writeString(typeId);
	}

	public static final Parcelable.Creator<FuelCard> CREATOR = new Parcelable.Creator<FuelCard>() {

		@Override
		public FuelCard createFromParcel(Parcel source) {
			FuelCard fuelCard = new FuelCard();
			fuelCard.cardNo = source.readString();
			fuelCard.date = source.readString();
			fuelCard.id = source.readString();
			fuelCard.name = source.readString();
			// Matches the writeInt above; the strings before and after keep their positions.
			fuelCard.nCount = source.readInt();
			fuelCard.type = source.readString();
			fuelCard.typeId = source.readString();
			return fuelCard;
		}

		@Override
		public FuelCard[] newArray(int size) {
			return new FuelCard[size];
		}
	};
}
