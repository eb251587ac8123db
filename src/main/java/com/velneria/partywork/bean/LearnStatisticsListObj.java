/*
 * One statistics row: a column string and a long duration. The duration stays 0 until set, and it
 * cannot hold fractions.
 */
package com.velneria.partywork.bean;

public class LearnStatisticsListObj extends EntityBean {
    private String column;
    private long duration;

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
