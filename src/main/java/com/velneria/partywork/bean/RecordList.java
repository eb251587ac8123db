/*
 * Describes one exam record entry: its answer status, bank, question counts, timing window, daily
 * attempt limit and display settings, on top of ExamBaseBean. Every field is private with a plain
 * getter and setter, and toString prints all of them in declaration order.
 */
package com.velneria.partywork.bean;

public class RecordList extends ExamBaseBean {
    /** 回答状态  0 未开始 1 已完成 2 考试中 */
    private int answerStatus;

    /**
     * Returns the raw int code with no mapping; values outside the documented 0, 1 and 2 pass
     * through unchanged.
     */
    public int getAnswerStatus() {
        return answerStatus;
    }

    /**
     * Accepts any int, so nothing here keeps the value within the documented states.
     */
    public void setAnswerStatus(int answerStatus) {
        this.answerStatus = answerStatus;
    }

    /** 当前考试的Id */
    private String bankId;

    /** 考试题目数量 */
    private int counts;

    /** 考试时长 */
    private int duration;

    /** 考试结束时间 */
    private String endTime;

    /** 考试开始时间 */
    private String startTime;

    /** 主键Id */
    private String id;

    /** 判断题数量 */
    private int judgement;

    /** 本日限考次数 */
    private int num;

    /** 公开对象 */
    private String publicUnit;

    /** 考试范围 */
    private String ranges;

    /** 题目来源 */
    private int source;

    /** 考试名称 */
    private String title;

    /** 题目随机顺序 */
    private int questionRand;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    /**
     * Primitive int fields such as counts read 0 when never set, which cannot be told apart from a
     * real zero.
     */
    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Start and end times are plain Strings, so no parsing and no check that the end falls after
     * the start happen here.
     */
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getJudgement() {
        return judgement;
    }

    public void setJudgement(int judgement) {
        this.judgement = judgement;
    }

    /**
     * Returned exactly as stored; no attempt counting against this limit takes place in this
     * class.
     */
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPublicUnit() {
        return publicUnit;
    }

    public void setPublicUnit(String publicUnit) {
        this.publicUnit = publicUnit;
    }

    public String getRanges() {
        return ranges;
    }

    public void setRanges(String ranges) {
        this.ranges = ranges;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stored as an int rather than a boolean; this class gives no meaning to its values.
     */
    public int getQuestionRand() {
        return questionRand;
    }

    public void setQuestionRand(int questionRand) {
        this.questionRand = questionRand;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and int fields print bare, so an unset bankId
        // prints as bankId='null' and an unset counts as counts=0.
        return "RecordList{" +
                "answerStatus=" + answerStatus +
                ", bankId='" + bankId + '\'' +
                ", counts=" + counts +
                ", duration=" + duration +
                ", endTime='" + endTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", id='" + id + '\'' +
                ", judgement=" + judgement +
                ", num=" + num +
                ", publicUnit='" + publicUnit + '\'' +
                ", ranges='" + ranges + '\'' +
                ", source=" + source +
                ", title='" + title + '\'' +
                ", questionRand=" + questionRand +
                '}';
    }
}
