/*
 * Carries two integer counts, toSelfTaskCount and toFinalTaskCount, through plain getters and
 * setters. Both stay 0 until they are set.
 */
package com.velneria.partywork.bean;

public class KHHomeDataObj extends BaseBean {
    private int toSelfTaskCount;
    private int toFinalTaskCount;

    public int getToSelfTaskCount() {
        return toSelfTaskCount;
    }

    public void setToSelfTaskCount(int toSelfTaskCount) {
        this.toSelfTaskCount = toSelfTaskCount;
    }

    public int getToFinalTaskCount() {
        return toFinalTaskCount;
    }

    public void setToFinalTaskCount(int toFinalTaskCount) {
        this.toFinalTaskCount = toFinalTaskCount;
    }
}
