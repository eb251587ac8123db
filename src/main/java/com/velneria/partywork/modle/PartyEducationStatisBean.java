/*
 * Holds an education statistics result: message and level strings plus a static nested holder with
 * four int counts, an id and a display time. Every getter and setter only stores or returns its
 * value unchanged.
 */
package com.velneria.partywork.modle;

public class PartyEducationStatisBean {


    /**
     * Null until set, and getEducationStatistics returns it as is, so reading counts without a
     * null check throws a NullPointerException.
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

    public static class EducationStatisticsBean {

        /**
         * These counts are ints that default to 0 when unset, unlike the String counts with
         * matching names in DatasCountArriesbean's count holder. Moving a value across needs a
         * parse: Integer.parseInt of "12" gives 12, and a null or non-numeric string throws.
         */
        private int juniorCollege;
        private String id;
        private int belowJuniorCount;
        private int highSchCount;
        private int midSchCount;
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
