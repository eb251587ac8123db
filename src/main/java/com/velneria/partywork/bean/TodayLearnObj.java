/*
 * Wraps a list of TodayLearningDataObj on top of BaseBean; the getter returns the stored list
 * itself, or null if never set.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class TodayLearnObj extends BaseBean {
    private ArrayList<TodayLearningDataObj> contentInfo;

    public ArrayList<TodayLearningDataObj> getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(ArrayList<TodayLearningDataObj> contentInfo) {
        this.contentInfo = contentInfo;
    }

}
