/*
 * Holds one answered question with plain public flags and a text form for output.
 */
package com.velneria.partywork.bean;

public class AnswerBean {
    public String userAnswer;
    public boolean answer;
    public String question;
    public boolean isWrong;
    public boolean isCheck;
    public boolean isRed;

    /**
     * Prints userAnswer, answer, question and isCheck only; isWrong and isRed never appear in the
     * result.
     */
    @Override
    public String toString() {
        return "AnswerBean{" +
                "userAnswer='" + userAnswer + '\'' +
                ", answer=" + answer +
                ", question='" + question + '\'' +
                ", isCheck=" + isCheck +
                '}';
    }
}
