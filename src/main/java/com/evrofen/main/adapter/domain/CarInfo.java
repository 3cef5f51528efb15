/*
 * Plain holder for one vehicle summary entry: eight String fields, each read and replaced through
 * its own getter and setter. There is no checking, conversion or default, so any unset value is
 * null. Even the count is stored as text, so a caller that needs a number must parse it and handle
 * null or non-numeric text itself.
 */
package com.evrofen.main.adapter.domain;

public class CarInfo {
    private String count;
    private String currentLocation;
    private String drivers;
    private String infoID;
    private String infoStatus;
    private String path;
    private String plan;
    private String plate;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(String currentLocation) {
        this.currentLocation = currentLocation;
    }

    public String getDrivers() {
        return drivers;
    }

    public void setDrivers(String drivers) {
        this.drivers = drivers;
    }

    public String getInfoID() {
        return infoID;
    }

    public void setInfoID(String infoID) {
        this.infoID = infoID;
    }

    public String getInfoStatus() {
        return infoStatus;
    }

    public void setInfoStatus(String infoStatus) {
        this.infoStatus = infoStatus;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }
}
