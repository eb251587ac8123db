/*
 * Records one user's progress on one question: the question, success and error counters and an end
 * flag, each behind a plain getter and setter.
 */
package com.velneria.partywork.bean;

public class BookmarkerObj extends EntityBean {
    private  String id;
    private UserObj user;
    private OnLineExaminObj.QuestionObj question;
    private  int isEnd;//是否成功结束题库 为1表结束
    /**
     * Counters are ints starting at 0; nothing here increments them, so each total changes only
     * through its setter.
     */
    private int successCount;//正确次数
    private  int errorCount;//错误次数

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserObj getUser() {
        return user;
    }

    public void setUser(UserObj user) {
        this.user = user;
    }

    public OnLineExaminObj.QuestionObj getQuestion() {
        return question;
    }

    public void setQuestion(OnLineExaminObj.QuestionObj question) {
        this.question = question;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }
}
