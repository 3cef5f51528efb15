/*
 * Holds one insurance entry as seven Strings plus an int flag. It is Parcelable, so it can travel
 * alone or as a value inside InsuranceMap. writeToParcel writes nCount, id, type, amount, rates,
 * discount and infoType, then the flag as an int. createFromParcel reads them back in that order
 * through the setters, so the writer and reader must change together.
 */
package com.evrofen.main.adapter.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class InsuranceType implements Parcelable{
    private String nCount;
    private String id;
    private String type;
    private String amount;
    private String rates;
    private String discount;
    private String infoType;
    /**
     * Defaults to 1 when constructed. A copy rebuilt from a Parcel takes whatever int was written
     * instead of this default.
     */
    private int flag = 1;

    public String getnCount() {
        return nCount;
    }

    public void setnCount(String nCount) {
        this.nCount = nCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRates() {
        return rates;
    }

    public void setRates(String rates) {
        this.rates = rates;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * Despite the is prefix, this returns the stored int, 1 unless changed, rather than a boolean.
     */
    public int isFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order differs from the accessor order in this class: type is written third,
        // right after id. Readers must follow this list, not the order of the accessors.
        dest.writeString(nCount);
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(amount);
        dest.writeString(rates);
        dest.writeString(discount);
        dest.writeString(infoType);
        dest.writeInt(flag);
    }

    public static final Parcelable.Creator<InsuranceType> CREATOR = new Parcelable.Creator<InsuranceType>() {
        @Override
        public InsuranceType createFromParcel(Parcel source) {
            InsuranceType insuranceType = new InsuranceType();
            insuranceType.setnCount(source.readString());
            insuranceType.setId(source.readString());
            insuranceType.setType(source.readString());
            insuranceType.setAmount(source.readString());
            insuranceType.setRates(source.readString());
            insuranceType.setDiscount(source.readString());
            insuranceType.setInfoType(source.readString());
            // The flag is read last with readInt because it was written last with writeInt; both
            // the position and the primitive type must match.
            insuranceType.setFlag(source.readInt());
            return insuranceType;
        }

        @Override
        public InsuranceType[] newArray(int size) {
            return new InsuranceType[size];
        }
    };
}
