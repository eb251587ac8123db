/*
 * Carries one statistics record whose counts are held mostly as strings, plus a text form listing
 * every field.
 */
package com.velneria.partywork.bean;

public class BZstatisticsEntity extends BaseBean {

    public String poorCount;
    public String highSchCount;
    public String showCreateTime;
    public String partyMemberCount;
    public String midSchCount;
    public String upper36to45Count;
    public String id;
    public String belowJuniorCount;
    public String floatingCount;
    /**
     * Only maleCount and femaleCount are ints, so they read 0 when unset while every other count
     * stays null.
     */
    public int maleCount;
    public String upper60Count;
    public String upper46to59Count;
    public String juniorCollege;
    public String below35Count;
    public int femaleCount;
    /**
     * The period bounds are plain strings; nothing here parses them or checks that begin precedes
     * end.
     */
    public String thisBeginDate;
    public String thisEndDate;


    /**
     * String fields print wrapped in single quotes and the two int counts print bare, so an unset
     * string shows as poorCount='null' while an unset int shows as maleCount=0.
     */
    @Override
    public String toString() {
        return "BZstatisticsEntity{" +
                "poorCount='" + poorCount + '\'' +
                ", highSchCount='" + highSchCount + '\'' +
                ", showCreateTime='" + showCreateTime + '\'' +
                ", partyMemberCount='" + partyMemberCount + '\'' +
                ", midSchCount='" + midSchCount + '\'' +
                ", upper36to45Count='" + upper36to45Count + '\'' +
                ", id='" + id + '\'' +
                ", belowJuniorCount='" + belowJuniorCount + '\'' +
                ", floatingCount='" + floatingCount + '\'' +
                ", maleCount=" + maleCount +
                ", upper60Count='" + upper60Count + '\'' +
                ", upper46to59Count='" + upper46to59Count + '\'' +
                ", juniorCollege='" + juniorCollege + '\'' +
                ", below35Count='" + below35Count + '\'' +
                ", femaleCount=" + femaleCount +
                ", thisBeginDate='" + thisBeginDate + '\'' +
                ", thisEndDate='" + thisEndDate + '\'' +
                '}';
    }
}
