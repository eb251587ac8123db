package com.velneria.partywork.bean;

/**
 * One question of an online exam and the member's answer to it. optionss holds the options
 * separated by "^"; isOk is "1" when answered right; num is the order the answers are sent in.
 */
public class ResultBean extends BaseBean {
    private String id;
    private int num;
    private String questionType;
    private String questions;
    private String optionss;
    private String answer;
    private String answerUser;
    private String isOk;
    private String beginTime;
    private String endTime;

    public String getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getQuestions() {
        return questions;
    }

    public String getOptionss() {
        return optionss;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerUser() {
        return answerUser;
    }

    public void setAnswerUser(String answerUser) {
        this.answerUser = answerUser;
    }

    public String getIsOk() {
        return isOk;
    }

    public void setIsOk(String isOk) {
        this.isOk = isOk;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
