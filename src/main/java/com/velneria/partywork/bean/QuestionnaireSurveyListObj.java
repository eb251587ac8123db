package com.velneria.partywork.bean;

/**
 * One questionnaire of the list; isComplete is "1" once the member has answered it.
 */
public class QuestionnaireSurveyListObj extends BaseBean {
    private String id;
    private String name;
    private String description;
    private String isComplete;
    private String showCreateTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public String getShowCreateTime() {
        return showCreateTime;
    }
}
