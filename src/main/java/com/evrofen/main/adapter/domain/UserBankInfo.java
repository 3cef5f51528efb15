/*
 * Parcelable record of one bound bank card entry: an int count, the binding ID, a type ID and
 * description, the card number and a name. writeToParcel writes the int first and then the five
 * strings, and the creator reads them back in the same order into a fresh instance. getCreator
 * exposes that shared creator.
 */
package com.evrofen.main.adapter.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBankInfo implements Parcelable
{
	/**
	 * Occupies the first parcel slot as an int; it is 0 until set.
	 */
	private int nCount;
	private String boundID;
	private String typeID;
	private String typeDes;
	private String bankNo;
	private String name;
	public int getnCount()
	{
		return nCount;
	}
	public void setnCount(int nCount)
	{
		this.nCount = nCount;
	}
	public String getBoundID()
	{
		return boundID;
	}
	public void setBoundID(String boundID)
	{
		this.boundID = boundID;
	}
	public String getTypeID()
	{
		return typeID;
	}
	public void setTypeID(String typeID)
	{
		this.typeID = typeID;
	}
	public String getTypeDes()
	{
		return typeDes;
	}
	public void setTypeDes(String typeDes)
	{
		this.typeDes = typeDes;
	}
	public String getBankNo()
	{
		return bankNo;
	}
	public void setBankNo(String bankNo)
	{
		this.bankNo = bankNo;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	/**
	 * Returns the static CREATOR declared below. A static method may refer to it before its
	 * textual declaration, because the reference is resolved at call time.
	 */
	public static Creator<UserBankInfo> getCreator() {
		return CREATOR;
	}
	/**
	 * 0 means no file descriptors are written among the contents.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Writing order is int, then boundID, typeID, typeDes, bankNo and name. Any change here needs
	 * the identical change in createFromParcel, or every later field is read from the wrong slot.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(nCount);
		dest.writeString(boundID);
		dest.writeString(typeID);
		dest.writeString(typeDes);
		dest.writeString(bankNo);
		dest.writeString(name);
	}
	/**
	 * Android finds this creator by the exact name CREATOR when it rebuilds the object from a
	 * parcel.
	 */
	public static final Parcelable.Creator<UserBankInfo> CREATOR=new Parcelable.Creator<UserBankInfo>() {
		public UserBankInfo createFromParcel(Parcel source) {
			// 提取数据
			UserBankInfo uInfo=new UserBankInfo();
			// The int is read first because writeToParcel wrote it first; readString here would
			// misread every field that follows.
			uInfo.nCount=source.readInt();
			uInfo.boundID=source.readString();
			uInfo.typeID=source.readString();
			uInfo.typeDes=source.readString();
			uInfo.bankNo=source.readString();
			uInfo.name=source.readString();
			return uInfo;
		}

		public UserBankInfo[] newArray(int size) {
			return new UserBankInfo[size];
		}
	};
}
