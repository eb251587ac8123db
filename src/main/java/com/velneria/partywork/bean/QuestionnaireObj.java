package com.velneria.partywork.bean;

/**
 * The questionnaire a question belongs to.
 */
public class QuestionnaireObj extends BaseBean {
    private String id;

    public String getId() {
        return id;
    }
}
