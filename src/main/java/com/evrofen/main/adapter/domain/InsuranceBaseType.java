/*
 * Groups one InsuranceBase with two lists of InsuranceBase. Both lists start empty, so their
 * getters return a usable list before any setter runs. The getters hand out the field itself, so
 * adding to a returned list changes this holder's contents. A setter replaces the list with the
 * caller's list, even when that argument is null.
 */
package com.evrofen.main.adapter.domain;

import java.util.ArrayList;

public class InsuranceBaseType {
    private InsuranceBase mBase;
    private ArrayList<InsuranceBase> mBaseList = new ArrayList<InsuranceBase>();
    private ArrayList<InsuranceBase> mBaseCarList = new ArrayList<InsuranceBase>();

    public InsuranceBase getmBase() {
        return mBase;
    }

    public void setmBase(InsuranceBase mBase) {
        this.mBase = mBase;
    }

    public ArrayList<InsuranceBase> getmBaseList() {
        return mBaseList;
    }

    public void setmBaseList(ArrayList<InsuranceBase> mBaseList) {
        this.mBaseList = mBaseList;
    }

    public ArrayList<InsuranceBase> getmBaseCarList() {
        return mBaseCarList;
    }

    public void setmBaseCarList(ArrayList<InsuranceBase> mBaseCarList) {
        this.mBaseCarList = mBaseCarList;
    }

}
