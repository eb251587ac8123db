/*
 * Holds an age-group statistics result: message and level strings beside a static nested holder
 * with four int group counts, an id and a display time, all reached through getters and setters
 * that store or return values unchanged. Because the holder is static, it can be created on its
 * own and attached with setAgeGroupStatistics.
 */
package com.velneria.partywork.modle;

public class PartyAgeStatisticBean {


    private String msgContent;
    /**
     * Null until setAgeGroupStatistics is called, so callers must check it before reading any
     * count.
     */
    private AgeGroupStatisticsBean ageGroupStatistics;
    private String level;

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public AgeGroupStatisticsBean getAgeGroupStatistics() {
        return ageGroupStatistics;
    }

    public void setAgeGroupStatistics(AgeGroupStatisticsBean ageGroupStatistics) {
        this.ageGroupStatistics = ageGroupStatistics;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public static class AgeGroupStatisticsBean {

        /**
         * The four counts are ints and default to 0 when never set, so a missing group reads the
         * same as an empty one. For example, an object with only below35Count set to 4 reports 0
         * for the other three.
         */
        private int upper46to59Count;
        private String id;
        private int upper36to45Count;
        private int below35Count;
        private String showCreateTime;
        private int upper60Count;

        public int getUpper46to59Count() {
            return upper46to59Count;
        }

        public void setUpper46to59Count(int upper46to59Count) {
            this.upper46to59Count = upper46to59Count;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getUpper36to45Count() {
            return upper36to45Count;
        }

        public void setUpper36to45Count(int upper36to45Count) {
            this.upper36to45Count = upper36to45Count;
        }

        public int getBelow35Count() {
            return below35Count;
        }

        public void setBelow35Count(int below35Count) {
            this.below35Count = below35Count;
        }

        public String getShowCreateTime() {
            return showCreateTime;
        }

        public void setShowCreateTime(String showCreateTime) {
            this.showCreateTime = showCreateTime;
        }

        public int getUpper60Count() {
            return upper60Count;
        }

        public void setUpper60Count(int upper60Count) {
            this.upper60Count = upper60Count;
        }
    }
}
