/*
 * Wraps an education breakdown of party members with a message text and a level string, all behind
 * plain getters and setters. The breakdown is a static nested class with four int counts by
 * schooling stage, an id and a display time string.
 */
package com.velneria.partywork.bean.modle;

public class PartyEducationStatisBean {

    /**
     * Stays null until set, so the counts are reachable only after a breakdown object has been
     * assigned.
     */
    private EducationStatisticsBean educationStatistics;
    private String msgContent;
    private String level;

    public EducationStatisticsBean getEducationStatistics() {
        return educationStatistics;
    }

    public void setEducationStatistics(EducationStatisticsBean educationStatistics) {
        this.educationStatistics = educationStatistics;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Static nested, so instances need no enclosing PartyEducationStatisBean. Its counts are ints
     * here, whereas PartyMemberCountStatisBean in DatasCountArriesbean keeps the same four counts
     * as Strings.
     */
    public static class EducationStatisticsBean {

        private String id;
        /**
         * Each count defaults to 0 when never set, so a missing value and a real zero read the
         * same; nothing here sums them.
         */
        private int midSchCount;
        private int juniorCollege;
        private int belowJuniorCount;
        private int highSchCount;
        private String showCreateTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getJuniorCollege() {
            return juniorCollege;
        }

        public void setJuniorCollege(int juniorCollege) {
            this.juniorCollege = juniorCollege;
        }

        public int getBelowJuniorCount() {
            return belowJuniorCount;
        }

        public void setBelowJuniorCount(int belowJuniorCount) {
            this.belowJuniorCount = belowJuniorCount;
        }

        public int getHighSchCount() {
            return highSchCount;
        }

        public void setHighSchCount(int highSchCount) {
            this.highSchCount = highSchCount;
        }

        public int getMidSchCount() {
            return midSchCount;
        }

        public void setMidSchCount(int midSchCount) {
            this.midSchCount = midSchCount;
        }

        public String getShowCreateTime() {
            return showCreateTime;
        }

        public void setShowCreateTime(String showCreateTime) {
            this.showCreateTime = showCreateTime;
        }
    }
}
