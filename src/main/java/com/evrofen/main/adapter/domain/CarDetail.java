/*
 * Holds one vehicle's record as Strings and makes it Parcelable so Android can pass it between
 * components. Values go in through the setters. writeToParcel flattens twenty-one of the fields
 * into a Parcel in a fixed order, and CREATOR.createFromParcel builds a new object by reading them
 * back in that same order through the setters. Parcel strings carry no field names, so the write
 * list and the read list must stay aligned. No field has a default, so any value that is not set,
 * or not carried in the parcel, is null.
 */
package com.evrofen.main.adapter.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class CarDetail implements Parcelable {
    /**
     * Dimensions, load and dates are Strings like the other fields, so nothing here checks numbers
     * or dates. Whatever text a setter receives is stored and parcelled unchanged.
     */
    private String username;
    private String dockAdd;
    private String engineNo;
    private String frameNo;
    private String height;
    private String length;
    private String license;
    private String linkName;
    private String linkPhone;
    private String load;
    private String mark;
    private String path;
    private String plate;
    private String platePath;
    private String purchaseDate;
    private String roadLinsce;
    private String roadPath;
    private String type;
    private String width;
    private String regDate;
    private String brandType;
    private String modelsType;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDockAdd() {
        return dockAdd;
    }

    public void setDockAdd(String dockAdd) {
        this.dockAdd = dockAdd;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getFrameNo() {
        return frameNo;
    }

    public void setFrameNo(String frameNo) {
        this.frameNo = frameNo;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public String getLoad() {
        return load;
    }

    public void setLoad(String load) {
        this.load = load;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getPlatePath() {
        return platePath;
    }

    public void setPlatePath(String platePath) {
        this.platePath = platePath;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getRoadLinsce() {
        return roadLinsce;
    }

    public void setRoadLinsce(String roadLinsce) {
        this.roadLinsce = roadLinsce;
    }

    public String getRoadPath() {
        return roadPath;
    }

    public void setRoadPath(String roadPath) {
        this.roadPath = roadPath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getBrandType() {
        return brandType;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public String getModelsType() {
        return modelsType;
    }

    public void setModelsType(String modelsType) {
        this.modelsType = modelsType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: createFromParcel reads the same sequence, dockAdd first
        // and modelsType last. writeString accepts null, and a null written here reads back as
        // null. Inserting, removing or reordering a line on only one side moves every later value
        // into the wrong field.
        dest.writeString(dockAdd);
        dest.writeString(engineNo);
        dest.writeString(frameNo);
        dest.writeString(height);
        dest.writeString(length);
        dest.writeString(license);
        dest.writeString(linkName);
        dest.writeString(linkPhone);
        dest.writeString(load);
        dest.writeString(mark);
        dest.writeString(path);
        dest.writeString(plate);
        dest.writeString(platePath);
        dest.writeString(purchaseDate);
        dest.writeString(roadLinsce);
        dest.writeString(roadPath);
        dest.writeString(type);
        dest.writeString(width);
        dest.writeString(regDate);
        dest.writeString(brandType);
        dest.writeString(modelsType);
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, which is why it is public,
     * static and final.
     */
    public static final Creator<CarDetail> CREATOR = new Creator<CarDetail>() {
        @Override
        public CarDetail createFromParcel(Parcel source) {
            // The object starts from the no-argument constructor, so each field stays null until
            // its read fills it. Each readString takes the next string in sequence. For example,
            // the third read lands in frameNo because frameNo was the third write.
            CarDetail carDetail = new CarDetail();
            carDetail.setDockAdd(source.readString());
            carDetail.setEngineNo(source.readString());
            carDetail.setFrameNo(source.readString());
            carDetail.setHeight(source.readString());
            carDetail.setLength(source.readString());
            carDetail.setLicense(source.readString());
            carDetail.setLinkName(source.readString());
            carDetail.setLinkPhone(source.readString());
            carDetail.setLoad(source.readString());
            carDetail.setMark(source.readString());
            carDetail.setPath(source.readString());
            carDetail.setPlate(source.readString());
            carDetail.setPlatePath(source.readString());
            carDetail.setPurchaseDate(source.readString());
            carDetail.setRoadLinsce(source.readString());
            carDetail.setRoadPath(source.readString());
            carDetail.setType(source.readString());
            carDetail.setWidth(source.readString());
            carDetail.setRegDate(source.readString());
            carDetail.setBrandType(source.readString());
            carDetail.setModelsType(source.readString());
            return carDetail;
        }

        @Override
        public CarDetail[] newArray(int size) {
            // Returns an array of nulls with the requested length, for Parcel to use when it reads
            // typed arrays of CarDetail.
            return new CarDetail[size];
        }
    };
}
