package com.velneria.partywork.bean;

/**
 * One option of a questionnaire question as the answer list shows it: its letter (answer), its
 * text (name), the questionnaire id and whether the member ticked it.
 */
public class QuestionnaireSurveyAnswerObj extends BaseBean {
    private String id;
    private String name;
    private String answer;
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
