/*
 * Carries a bookmarker record of id, interval and success and error counts, plus an isAllEnd
 * String, in the shape of the sample JSON below.
 */
package com.velneria.partywork.bean;

public class StatisQuestionObj extends BaseBean {
    // {"bookmarker":{"id":"11","intervalTime":37412953,"successCount":1,"errorCount":0},"isAllEnd":"2"}
    public BookMarkerObj bookmarker;

    public String isAllEnd;

    public class BookMarkerObj extends EntityBean{
        public String id;
        /**
         * Declared long, so interval values beyond the int range still fit.
         */
        public long intervalTime;
        public int errorCount;
        public int successCount;
    }
}
