/*
 * Wraps a single String, dataRes, which stays null until it is set.
 */
package com.evrofen.main.adapter.domain;

public class ReturnData {
    private String dataRes;

    public String getDataRes() {
        return dataRes;
    }

    public void setDataRes(String dataRes) {
        this.dataRes = dataRes;
    }
}
