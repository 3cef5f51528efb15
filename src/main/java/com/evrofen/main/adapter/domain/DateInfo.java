/*
 * Pairs a date string with a count string, both null until set; neither is parsed or validated
 * here.
 */
package com.evrofen.main.adapter.domain;

public class DateInfo {
    private String date;
    private String nCount;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getnCount() {
        return nCount;
    }

    public void setnCount(String nCount) {
        this.nCount = nCount;
    }
}
