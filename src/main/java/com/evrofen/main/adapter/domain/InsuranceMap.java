/*
 * Wraps a String-keyed map of InsuranceType values so the whole map can be parcelled in one step.
 * writeToParcel passes the map to Parcel.writeMap, and createFromParcel rebuilds it with
 * readHashMap.
 */
package com.evrofen.main.adapter.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class InsuranceMap implements Parcelable{
    /**
     * Starts as an empty HashMap, so getInsuranceMap on a fresh instance returns a map rather than
     * null.
     */
    private Map<String, InsuranceType> insuranceMap = new HashMap<String, InsuranceType>();
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(insuranceMap);
    }

    public static final Parcelable.Creator<InsuranceMap> CREATOR = new Parcelable.Creator<InsuranceMap>() {
        @Override
        public InsuranceMap createFromParcel(Parcel source) {
            InsuranceMap infoMap = new InsuranceMap();
            // This class's loader is passed so that the parcelled InsuranceType values can be
            // resolved and rebuilt through their own CREATOR. readHashMap returns a raw HashMap,
            // so the entry types come only from what was written.
            infoMap.setInsuranceMap(source.readHashMap(InsuranceMap.class.getClassLoader()));
            return infoMap;
        }

        @Override
        public InsuranceMap[] newArray(int size) {
            return new InsuranceMap[size];
        }
    };

    public Map<String, InsuranceType> getInsuranceMap() {
        return insuranceMap;
    }

    public void setInsuranceMap(Map<String, InsuranceType> insuranceMap) {
        this.insuranceMap = insuranceMap;
    }
}
