/*
 * Holds three int values, monthintergral, yearMarker and monthMarker, plus a list of
 * MemberIntegralObj entries in intergral, each reached through a getter and setter.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class MemberIntegralTotalObj extends BaseBean {
    private int monthintergral;
    private int yearMarker;

    public int getMonthMarker() {
        return monthMarker;
    }

    public void setMonthMarker(int monthMarker) {
        this.monthMarker = monthMarker;
    }

    /**
     * Declared after the accessors that use it. Java lets methods refer to fields declared later
     * in the class.
     */
    private int monthMarker;

    public int getMonthintergral() {
        return monthintergral;
    }

    public void setMonthintergral(int monthintergral) {
        this.monthintergral = monthintergral;
    }

    public ArrayList<MemberIntegralObj> getIntergral() {
        return intergral;
    }

    public void setIntergral(ArrayList<MemberIntegralObj> intergral) {
        this.intergral = intergral;
    }

    public int getYearMarker() {
        return yearMarker;
    }

    public void setYearMarker(int yearMarker) {
        this.yearMarker = yearMarker;
    }

    /**
     * Also declared after its accessors. The list is null until setIntergral is called, and the
     * getter returns the stored list, not a copy.
     */
    private ArrayList<MemberIntegralObj> intergral;
}
