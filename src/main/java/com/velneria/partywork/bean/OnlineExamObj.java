package com.velneria.partywork.bean;

import java.util.ArrayList;

/**
 * The questions of one exam paper for the member, in result.
 */
public class OnlineExamObj extends ExamBaseBean {
    private ArrayList<ResultBean> result;

    public ArrayList<ResultBean> getResult() {
        return result;
    }
}
