/*
 * Describes one station (address, description, flags, image reference, position, prices, scores,
 * id and username) and travels between components as a Parcelable. Fourteen strings and two
 * doubles go into the parcel in one fixed sequence, and createFromParcel reads the same sequence
 * back into a new instance. latitude and longitude are primitives, so an unset position is 0.0,
 * 0.0 rather than null.
 */
package com.evrofen.main.adapter.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class StationInfo implements Parcelable {
	private String addr;
	private String evaluateDesc;
	private String flag;
	private String flag1;
	private String flag2;
	private String flag3;
	private String imageurl;
	/**
	 * A double, unlike the string fields: it is written with writeDouble and must be read with
	 * readDouble at the same position.
	 */
	private double latitude;
	private double longitude;
	private String name;
	private String pirce2;
	private String price;
	private String qualityScore;
	private String serverScore;
	private String stationID;
	private String username;

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getEvaluateDesc() {
		return evaluateDesc;
	}

	public void setEvaluateDesc(String evaluateDesc) {
		this.evaluateDesc = evaluateDesc;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setFlag1(String flag1) {
		this.flag1 = flag1;
	}

	public String getFlag2() {
		return flag2;
	}

	public void setFlag2(String flag2) {
		this.flag2 = flag2;
	}

	public String getFlag3() {
		return flag3;
	}

	public void setFlag3(String flag3) {
		this.flag3 = flag3;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPirce2(String pirce2) {
		this.pirce2 = pirce2;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQualityScore() {
		return qualityScore;
	}

	public void setQualityScore(String qualityScore) {
		this.qualityScore = qualityScore;
	}

	public String getServerScore() {
		return serverScore;
	}

	public void setServerScore(String serverScore) {
		this.serverScore = serverScore;
	}

	public String getStationID() {
		return stationID;
	}

	public void setStationID(String stationID) {
		this.stationID = stationID;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * No file descriptors are written, so the flags are 0.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write sequence is the format: sixteen values, with the two doubles in the eighth
		// and ninth places. Reading a string where a double was written, or the reverse, misreads
		// the bytes, so any field added here needs a matching read at the same place in
		// createFromParcel.
		dest.writeString(addr);
		dest.writeString(evaluateDesc);
		dest.writeString(flag);
		dest.writeString(flag1);
		dest.writeString(flag2);
		dest.writeString(flag3);
		dest.writeString(imageurl);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(name);
		dest.writeString(pirce2);
		dest.writeString(price);
		dest.writeString(qualityScore);
		dest.writeString(serverScore);
		dest.writeString(stationID);
		dest.writeString(username);
	}

	public static final Parcelable.Creator<StationInfo> CREATOR = new Parcelable.Creator<StationInfo>() {

		@Override
		public StationInfo createFromParcel(Parcel source) {
			// Fields are set directly from the parcel in write order; the setters are bypassed.
			StationInfo stationInfo = new StationInfo();
			stationInfo.addr = source.readString();
			stationInfo.evaluateDesc = source.readString();
			stationInfo.flag = source.readString();
			stationInfo.flag1 = source.readString();
			stationInfo.flag2 = source.readString();
			stationInfo.flag3 = source.readString();
			stationInfo.imageurl = source.readString();
			// Read as doubles right after imageurl, matching the writeDouble calls in
			// writeToParcel.
			stationInfo.latitude = source.readDouble();
			stationInfo.longitude = source.readDouble();
			stationInfo.name = source.readString();
			stationInfo.pirce2 = source.readString();
			stationInfo.price = source.readString();
			stationInfo.qualityScore = source.readString();
			stationInfo.serverScore = source.readString();
			stationInfo.stationID = source.readString();
			stationInfo.username = source.readString();
			return stationInfo;
		}

		@Override
		public StationInfo[] newArray(int size) {
			return new StationInfo[size];
		}
	};
}
