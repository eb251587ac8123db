package com.velneria.partywork.bean;

/**
 * One choice of a publishing pop-up (visible range, source or type): its id and its text.
 */
public class VisibleRangeObj extends BaseBean {
    private String rangeId;
    private String rangeName;

    public String getRangeId() {
        return rangeId;
    }

    public void setRangeId(String rangeId) {
        this.rangeId = rangeId;
    }

    public String getRangeName() {
        return rangeName;
    }

    public void setRangeName(String rangeName) {
        this.rangeName = rangeName;
    }
}
