/*
 * Holds one station order, with its optional evaluation fields, as mostly string values plus one
 * int count, and carries it between Android components as a Parcelable. writeToParcel writes the
 * nineteen fields in a fixed sequence, and CREATOR.createFromParcel reads them back in exactly
 * that sequence. The two lists must therefore stay aligned position by position. All getters
 * return stored values unchanged, except getInfoType, which substitutes "0" for null.
 */
package com.evrofen.main.adapter.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class StationOrders implements Parcelable
{
	private String stationID;// 站点编号
	private String occurDate;// 充值时间
	private String name;// 名称
	private String price;// 金额
	private String username;// 账户
	private String gasType;// 汽油类型
	private String reString;// 优惠信息
	private String status;// 订单状态
	private String orderNo;// 订单号
	/**
	 * The only non-string field: it defaults to 0, is written with writeInt in the tenth slot and
	 * is read back with readInt in the same slot.
	 */
	private int nCount;
	private String dealdate;

	private String flag;
	private String score;
	private String score1;
	private String evConten;
	private String evDate;
	private String evAdd;
	private String evAddDate;
	private String infoType;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScore1() {
		return score1;
	}

	public void setScore1(String score1) {
		this.score1 = score1;
	}

	public String getEvConten() {
		return evConten;
	}

	public void setEvConten(String evConten) {
		this.evConten = evConten;
	}

	public String getEvDate() {
		return evDate;
	}

	public void setEvDate(String evDate) {
		this.evDate = evDate;
	}

	public String getEvAdd() {
		return evAdd;
	}

	public void setEvAdd(String evAdd) {
		this.evAdd = evAdd;
	}

	public String getEvAddDate() {
		return evAddDate;
	}

	public void setEvAddDate(String evAddDate) {
		this.evAddDate = evAddDate;
	}

	public String getStationID()
	{
		return stationID;
	}

	public void setStationID(String stationID)
	{
		this.stationID = stationID;
	}

	public String getOccurDate()
	{
		return occurDate;
	}

	public void setOccurDate(String occurDate)
	{
		this.occurDate = occurDate;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPrice()
	{
		return price;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	public int getnCount()
	{
		return nCount;
	}

	public void setnCount(int nCount)
	{
		this.nCount = nCount;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getGasType()
	{
		return gasType;
	}

	public void setGasType(String gasType)
	{
		this.gasType = gasType;
	}

	public String getReString()
	{
		return reString;
	}

	public void setReString(String reString)
	{
		this.reString = reString;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getOrderNo()
	{
		return orderNo;
	}

	public void setOrderNo(String orderNo)
	{
		this.orderNo = orderNo;
	}

	/**
	 * Returning 0 declares that the parcel carries no file descriptors or other special objects,
	 * which holds because only strings and one int are written.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Any field added or moved here must be added or moved at the same position in
	 * createFromParcel. Otherwise every later read takes the neighbouring value, and reading the
	 * int slot as a string corrupts the rest of the parcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Null strings are allowed, because writeString records a null marker and readString
		// returns null for it.
		dest.writeString(stationID);
		dest.writeString(occurDate);
		dest.writeString(name);
		dest.writeString(price);
		dest.writeString(username);
		dest.writeString(gasType);
		dest.writeString(reString);
		dest.writeString(status);
		dest.writeString(orderNo);
		dest.writeInt(nCount);
		dest.writeString(dealdate);
		dest.writeString(flag);
		dest.writeString(score);
		dest.writeString(score1);
		dest.writeString(evConten);
		dest.writeString(evDate);
		dest.writeString(evAdd);
		dest.writeString(evAddDate);
		dest.writeString(infoType);
	}

	/**
	 * Android locates this creator by the public static final name CREATOR when it unmarshals the
	 * class, so the field name must not change.
	 */
	public static final Parcelable.Creator<StationOrders> CREATOR = new Parcelable.Creator<StationOrders>()
	{

		@Override
		public StationOrders[] newArray(int size)
		{
			return new StationOrders[size];
		}

		@Override
		public StationOrders createFromParcel(Parcel source)
		{
			// The nested creator assigns the private fields directly instead of going through the
			// setters, which is legal because it is declared inside the class.
			StationOrders orders = new StationOrders();
			orders.stationID = source.readString();
			orders.occurDate = source.readString();
			orders.name = source.readString();
			orders.price = source.readString();
			orders.username = source.readString();
			orders.gasType = source.readString();
			orders.reString = source.readString();
			orders.status = source.readString();
			orders.orderNo = source.readString();
			// Placed between orderNo and dealdate to mirror the writeInt call; moving either call
			// alone shifts every later field.
			orders.nCount = source.readInt();
			orders.dealdate = source.readString();
			orders.flag = source.readString();
			orders.score = source.readString();
			orders.score1 = source.readString();
			orders.evConten = source.readString();
			orders.evDate = source.readString();
			orders.evAdd = source.readString();
			orders.evAddDate = source.readString();
			orders.infoType = source.readString();
			return orders;
		}
	};

	public String getDealdate() {
		return dealdate;
	}

	public void setDealdate(String dealdate) {
		this.dealdate = dealdate;
	}

	/**
	 * Returns the same shared CREATOR instance for callers that want it through a method.
	 */
	public static Creator<StationOrders> getCreator() {
		return CREATOR;
	}

	/**
	 * Callers never receive null here. An unset or null infoType, including one that round-tripped
	 * through a parcel as null, reads as "0", while the field itself keeps null.
	 */
	public String getInfoType() {
		return infoType == null ? "0" : infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}
}
