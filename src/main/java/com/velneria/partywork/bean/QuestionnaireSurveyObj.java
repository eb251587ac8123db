/*
 * Holds one questionnaire question: its id, order number, type, question text, option texts A to F
 * and the questionnaire it belongs to. The answer list is the only part that can be changed after
 * loading. It can be changed through setAnswer or directly, because the field is public.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

/**
 * One questionnaire question: type 1 single choice, else multiple; options A to F; answer holds
 * the option rows the screen builds from them.
 */
public class QuestionnaireSurveyObj extends BaseBean {
    private String id;
    private int num;
    /**
     * Per the class comment, 1 means single choice and any other value means multiple choice.
     */
    private int type;
    private String questions;
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    private String optionE;
    private String optionF;
    /**
     * Parent questionnaire; its id ties the question to its survey.
     */
    private QuestionnaireObj questionnaire;
    /**
     * Public and also reachable through setAnswer; it stays null until something assigns it.
     */
    public ArrayList<QuestionnaireSurveyAnswerObj> answer;

    public String getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    public int getType() {
        return type;
    }

    public String getQuestions() {
        return questions;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public String getOptionE() {
        return optionE;
    }

    public String getOptionF() {
        return optionF;
    }

    public QuestionnaireObj getQuestionnaire() {
        return questionnaire;
    }

    public ArrayList<QuestionnaireSurveyAnswerObj> getAnswer() {
        return answer;
    }

    public void setAnswer(ArrayList<QuestionnaireSurveyAnswerObj> answer) {
        this.answer = answer;
    }
}
