/*
 * Holds an id plus todayHours and totalHours as long values. Unlike the double hours fields in the
 * LearnStatical beans, these cannot store fractional hours.
 */
package com.velneria.partywork.bean;

public class LearningProfileObj extends EntityBean {
    private String id;

    private long todayHours;
    private long  totalHours;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }





    public long getTodayHours() {
        return todayHours;
    }

    public void setTodayHours(long todayHours) {
        this.todayHours = todayHours;
    }

    public long getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(long totalHours) {
        this.totalHours = totalHours;
    }
}
