/*
 * Holds the question list of one questionnaire survey detail response in a single BaseBean
 * property with a plain getter and setter.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

/**
 * 问卷调查详情的model
 */
public class QuestionnaireSurveyDataDetialObj extends BaseBean {

    /**
     * Null until the setter assigns it; the getter returns the stored list itself, not a copy.
     */
    private ArrayList<QuestionnaireSurveyObj> examineQuestionList;

    public ArrayList<QuestionnaireSurveyObj> getExamineQuestionList() {
        return examineQuestionList;
    }

    public void setExamineQuestionList(ArrayList<QuestionnaireSurveyObj> examineQuestionList) {
        this.examineQuestionList = examineQuestionList;
    }
}
