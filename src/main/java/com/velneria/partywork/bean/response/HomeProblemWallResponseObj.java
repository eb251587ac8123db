/*
 * Holds four counts for the problem wall, echo wall, quizzes and replies, each kept as a String
 * exactly as set.
 */
package com.velneria.partywork.bean.response;

import com.velneria.partywork.bean.BaseBean;

public class HomeProblemWallResponseObj extends BaseBean {

    /**
     * Each count is a String, so a caller must parse it before arithmetic, for example
     * Integer.parseInt("12") gives 12; a count never set stays null, and text that is not a number
     * makes parseInt throw NumberFormatException.
     */
    private String problemWallCount;

    private String echoWallCount;

    private String quizCount;

    private String replyCount;


    public String getProblemWallCount() {
        return problemWallCount;
    }

    public void setProblemWallCount(String problemWallCount) {
        this.problemWallCount = problemWallCount;
    }

    public String getEchoWallCount() {
        return echoWallCount;
    }

    public void setEchoWallCount(String echoWallCount) {
        this.echoWallCount = echoWallCount;
    }

    public String getQuizCount() {
        return quizCount;
    }

    public void setQuizCount(String quizCount) {
        this.quizCount = quizCount;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }
}
