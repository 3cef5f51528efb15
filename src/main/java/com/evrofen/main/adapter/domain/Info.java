/*
 * Carries one information record of thirty-nine String fields and makes it Parcelable so it can
 * travel inside Intents or Bundles. Setters store whatever they receive. writeToParcel emits the
 * fields in declaration order, and CREATOR.createFromParcel reads them back into a fresh Info in
 * that same order through the setters. Every field starts as an empty string, so a newly built
 * Info holds no nulls. A setter given null does store null, and that null survives a parcel round
 * trip.
 */
package com.evrofen.main.adapter.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Info implements Parcelable{
    /**
     * With empty-string defaults, a getter on an untouched Info returns a String object, not null,
     * so callers can use it directly unless a setter has stored null.
     */
    private String username = "";
    private String type = "";
    private String lineType = "";
    private String fromAdd = "";
    private String toAdd = "";
    private String fromRange = "";
    private String fromDock = "";
    private String toRange = "";
    /**
     * The accessors keep the field's spelling, gettDock and settDock. This value is parcelled
     * ninth, between toRange and load.
     */
    private String tDock = "";
    private String load = "";
    /**
     * The accessors getnCount and setnCount keep the lowercase n of the field. The value is text,
     * not an int, and it is parcelled eleventh.
     */
    private String nCount = "";
    private String linePrice = "";
    private String vehicleType = "";
    private String dockLaoctions = "";
    private String mark = "";
    private String lineName = "";
    private String linkPhone = "";
    private String loadContact = "";
    private String unloadContact = "";
    private String plate = "";
    private String fromDate = "";
    private String toDate = "";
    private String loadDesc = "";
    private String volume = "";
    private String volumeDesc = "";
    private String dock = "";
    private String location = "";
    private String direction = "";
    private String price = "";
    private String driverList = "";
    private String returnDate = "";
    private String returnLocation = "";
    /**
     * Both flags are Strings, so no set of allowed values is enforced here; whatever text is set
     * is kept and parcelled as is.
     */
    private String goodsFlag = "";
    private String capecityFlag = "";
    private String goodsName = "";
    private String cargo = "";
    private String goodsType = "";
    private String unitType = "";
    private String expireType = "";

    /**
     * Every accessor is a plain pass-through with no trimming, validation or copying. The value a
     * setter stores is the value its getter returns and the value writeToParcel emits.
     */
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getLineType() {
        return lineType;
    }
    public void setLineType(String lineType) {
        this.lineType = lineType;
    }
    public String getFromAdd() {
        return fromAdd;
    }
    public void setFromAdd(String fromAdd) {
        this.fromAdd = fromAdd;
    }
    public String getToAdd() {
        return toAdd;
    }
    public void setToAdd(String toAdd) {
        this.toAdd = toAdd;
    }
    public String getFromRange() {
        return fromRange;
    }
    public void setFromRange(String fromRange) {
        this.fromRange = fromRange;
    }
    public String getFromDock() {
        return fromDock;
    }
    public void setFromDock(String fromDock) {
        this.fromDock = fromDock;
    }
    public String getToRange() {
        return toRange;
    }
    public void setToRange(String toRange) {
        this.toRange = toRange;
    }
    public String gettDock() {
        return tDock;
    }
    public void settDock(String tDock) {
        this.tDock = tDock;
    }
    public String getLoad() {
        return load;
    }
    public void setLoad(String load) {
        this.load = load;
    }
    public String getnCount() {
        return nCount;
    }
    public void setnCount(String nCount) {
        this.nCount = nCount;
    }
    public String getLinePrice() {
        return linePrice;
    }
    public void setLinePrice(String linePrice) {
        this.linePrice = linePrice;
    }
    public String getVehicleType() {
        return vehicleType;
    }
    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }
    public String getDockLaoctions() {
        return dockLaoctions;
    }
    public void setDockLaoctions(String dockLaoctions) {
        this.dockLaoctions = dockLaoctions;
    }
    public String getMark() {
        return mark;
    }
    public void setMark(String mark) {
        this.mark = mark;
    }
    public String getLineName() {
        return lineName;
    }
    public void setLineName(String lineName) {
        this.lineName = lineName;
    }
    public String getLinkPhone() {
        return linkPhone;
    }
    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }
    public String getLoadContact() {
        return loadContact;
    }
    public void setLoadContact(String loadContact) {
        this.loadContact = loadContact;
    }
    public String getUnloadContact() {
        return unloadContact;
    }
    public void setUnloadContact(String unloadContact) {
        this.unloadContact = unloadContact;
    }
    public String getPlate() {
        return plate;
    }
    public void setPlate(String plate) {
        this.plate = plate;
    }
    public String getFromDate() {
        return fromDate;
    }
    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }
    public String getToDate() {
        return toDate;
    }
    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
    public String getLoadDesc() {
        return loadDesc;
    }
    public void setLoadDesc(String loadDesc) {
        this.loadDesc = loadDesc;
    }
    public String getVolume() {
        return volume;
    }
    public void setVolume(String volume) {
        this.volume = volume;
    }
    public String getVolumeDesc() {
        return volumeDesc;
    }
    public void setVolumeDesc(String volumeDesc) {
        this.volumeDesc = volumeDesc;
    }
    public String getDock() {
        return dock;
    }
    public void setDock(String dock) {
        this.dock = dock;
    }
    public String getLocation() {
        return location;
    }
    public void setLocation(String location) {
        this.location = location;
    }
    public String getDirection() {
        return direction;
    }
    public void setDirection(String direction) {
        this.direction = direction;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getDriverList() {
        return driverList;
    }
    public void setDriverList(String driverList) {
        this.driverList = driverList;
    }
    public String getReturnDate() {
        return returnDate;
    }
    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }
    public String getReturnLocation() {
        return returnLocation;
    }
    public void setReturnLocation(String returnLocation) {
        this.returnLocation = returnLocation;
    }
    public String getGoodsFlag() {
        return goodsFlag;
    }
    public void setGoodsFlag(String goodsFlag) {
        this.goodsFlag = goodsFlag;
    }
    public String getCapecityFlag() {
        return capecityFlag;
    }
    public void setCapecityFlag(String capecityFlag) {
        this.capecityFlag = capecityFlag;
    }
    public String getGoodsName() {
        return goodsName;
    }
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
    public String getCargo() {
        return cargo;
    }
    public void setCargo(String cargo) {
        this.cargo = cargo;
    }
    public String getGoodsType() {
        return goodsType;
    }
    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }
    public String getUnitType() {
        return unitType;
    }
    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getExpireType() {
        return expireType;
    }

    public void setExpireType(String expireType) {
        this.expireType = expireType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format shared with createFromParcel: username first,
        // expireType last, thirty-nine values in all. A new field has to be added at the same
        // position in both lists. If the lists get out of step, every later value lands in the
        // wrong field on the receiving side.
        dest.writeString(username);
        dest.writeString(type);
        dest.writeString(lineType);
        dest.writeString(fromAdd);
        dest.writeString(toAdd);
        dest.writeString(fromRange);
        dest.writeString(fromDock);
        dest.writeString(toRange);
        dest.writeString(tDock);
        dest.writeString(load);
        dest.writeString(nCount);
        dest.writeString(linePrice);
        dest.writeString(vehicleType);
        dest.writeString(dockLaoctions);
        dest.writeString(mark);
        dest.writeString(lineName);
        dest.writeString(linkPhone);
        dest.writeString(loadContact);
        dest.writeString(unloadContact);
        dest.writeString(plate);
        dest.writeString(fromDate);
        dest.writeString(toDate);
        dest.writeString(loadDesc);
        dest.writeString(volume);
        dest.writeString(volumeDesc);
        dest.writeString(dock);
        dest.writeString(location);
        dest.writeString(direction);
        dest.writeString(price);
        dest.writeString(driverList);
        dest.writeString(returnDate);
        dest.writeString(returnLocation);
        dest.writeString(goodsFlag);
        dest.writeString(capecityFlag);
        dest.writeString(goodsName);
        dest.writeString(cargo);
        dest.writeString(goodsType);
        dest.writeString(unitType);
        dest.writeString(expireType);
    }

    /**
     * Android looks this field up by the name CREATOR when it rebuilds an Info from a Parcel,
     * which is why it is public, static and final.
     */
    public static final Parcelable.Creator<Info> CREATOR = new Parcelable.Creator<Info>() {
        @Override
        public Info createFromParcel(Parcel source) {
            // A fresh Info starts with empty strings, but each of the thirty-nine reads overwrites
            // its field. The result therefore holds exactly what was written, nulls included. For
            // example, the ninth read goes to settDock because tDock was the ninth write.
            Info info = new Info();
            info.setUsername(source.readString());
            info.setType(source.readString());
            info.setLineType(source.readString());
            info.setFromAdd(source.readString());
            info.setToAdd(source.readString());
            info.setFromRange(source.readString());
            info.setFromDock(source.readString());
            info.setToRange(source.readString());
            info.settDock(source.readString());
            info.setLoad(source.readString());
            info.setnCount(source.readString());
            info.setLinePrice(source.readString());
            info.setVehicleType(source.readString());
            info.setDockLaoctions(source.readString());
            info.setMark(source.readString());
            info.setLineName(source.readString());
            info.setLinkPhone(source.readString());
            info.setLoadContact(source.readString());
            info.setUnloadContact(source.readString());
            info.setPlate(source.readString());
            info.setFromDate(source.readString());
            info.setToDate(source.readString());
            info.setLoadDesc(source.readString());
            info.setVolume(source.readString());
            info.setVolumeDesc(source.readString());
            info.setDock(source.readString());
            info.setLocation(source.readString());
            info.setDirection(source.readString());
            info.setPrice(source.readString());
            info.setDriverList(source.readString());
            info.setReturnDate(source.readString());
            info.setReturnLocation(source.readString());
            info.setGoodsFlag(source.readString());
            info.setCapecityFlag(source.readString());
            info.setGoodsName(source.readString());
            info.setCargo(source.readString());
            info.setGoodsType(source.readString());
            info.setUnitType(source.readString());
            info.setExpireType(source.readString());
            return info;
        }

        @Override
        public Info[] newArray(int size) {
            return new Info[size];
        }
    };
}
