/*
 * Pages per-user study statistics; each entry pairs a user with today's and total hours as longs,
 * plus preformatted time strings.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

/**
 * 学习统计实体类
 */
public class StudyStatisObj extends BaseBean {

    public CurrentPageObjBean pageInfo;
    public ArrayList<StudyStatisDataBean> dataList;

    public class StudyStatisDataBean extends EntityBean {
        public String id;

        public UserObj user;

        public long todayHours;
        public long totalHours;
        /**
         * Formatted text kept beside the raw totals; nothing in this class keeps the two in step.
         */
        public String hourAndMinute;
        public String showLogTime;
    }

}
