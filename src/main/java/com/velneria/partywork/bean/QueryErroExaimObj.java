/*
 * Holds level, msgContent and recordId strings plus one QuestionObj. That object has four option
 * strings, an answer, a userAnswer and an int num.
 */
package com.velneria.partywork.bean;

public class QueryErroExaimObj {
    public String level;
    public String msgContent;
    public String recordId;
    public QuestionObj question;

    public class QuestionObj {
        public String answer;
        public String id;
        public int num;
        public String optionA;
        public String optionB;
        public String optionC;
        public String optionD;
        public String questions;
        public String userAnswer;
    }
}
