package com.velneria.partywork.bean;

/**
 * One question of the older exam page: the right answer and the index the member chose.
 */
public class OlineTestBean extends BaseBean {
    private String answer;
    private int userAnswer;

    public String getAnswer() {
        return answer;
    }

    public int getUserAnswer() {
        return userAnswer;
    }
}
