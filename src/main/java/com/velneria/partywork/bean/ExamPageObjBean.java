package com.velneria.partywork.bean;

import java.util.ArrayList;

/**
 * One page of exam papers of a state (not started, in progress, ended).
 */
public class ExamPageObjBean extends ExamBaseBean {
    private ExamPageResult result;

    public ExamPageResult getResult() {
        return result;
    }

    public static class ExamPageResult extends BaseBean {
        private ArrayList<RecordList> records;

        public ArrayList<RecordList> getRecords() {
            return records;
        }
    }
}
