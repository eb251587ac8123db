/*
 * Describes one activity entry on top of EntityBean: its branch and user, text, media lists, place
 * and start time, two type objects, and counters for follows, praise, forwards, comments and
 * attendance. Every member is a plain stored value. No method derives one field from another.
 * Pairs such as beginDate and showBeginDate, or the two attendance counts, stay consistent only if
 * the caller that fills the object keeps them so.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class ThreelessonsObj extends EntityBean {
    private PartyBranchObj partyBranch;//所属党支部
    private String title;
    private String content;
    /**
     * Kept as a String beside the int counts toBeCount and toCount; nothing here checks it against
     * them.
     */
    private String noParticipant;
    /**
     * The setter stores the caller's list reference and the getter returns that same list, so
     * edits through either side change this object; videoPaths behaves alike.
     */
    private ArrayList<String> imgPaths;//图片集合
    private ArrayList<String> videoPaths;//视频集合

    private String id;
    private String createTime;//创建时间
    /**
     * These int counters read 0 when never set, so a missing count and a real zero look the same.
     */
    private int degreeCount;//关注数量
    private int praiseCount;//赞数量
    private int forwardCount;//转发数量
    private int commentCount;//评论数量
    /**
     * Each pair of values is stored unchanged, e.g. setToBeCount(10) followed by setToCount(12)
     * keeps both numbers as given.
     */
    private int toBeCount;//应参于
    private int toCount;//已参于
    private String meetingPlace;//地点
    /**
     * Start time is kept as text with no parsing; showBeginDate is a separate field that is not
     * derived from it, so setting one leaves the other unchanged.
     */
    private String beginDate;//开始时间
    private String showBeginDate;
    /**
     * This and activitieType both hold a BranchActivitisTypeObj but are independent fields;
     * setting one does not fill the other.
     */
    private BranchActivitisTypeObj threelessonsType;
    private String activeId;//活动id
    private BranchActivitisTypeObj activitieType;//活动类型
    /**
     * A String flag, so unset reads as null rather than any code.
     */
    private String isSupervise;

    /**
     * Held by reference and null until setUser is called.
     */
    private UserObj user;

    public String getIsSupervise() {
        return isSupervise;
    }

    public void setIsSupervise(String isSupervise) {
        this.isSupervise = isSupervise;
    }

    public BranchActivitisTypeObj getActivitieType() {
        return activitieType;
    }

    public void setActivitieType(BranchActivitisTypeObj activitieType) {
        this.activitieType = activitieType;
    }

    public String getNoParticipant() {
        return noParticipant;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNoParticipant(String noParticipant) {
        this.noParticipant = noParticipant;
    }

    public int getToBeCount() {
        return toBeCount;
    }

    public void setToBeCount(int toBeCount) {
        this.toBeCount = toBeCount;
    }

    public int getToCount() {
        return toCount;
    }

    public void setToCount(int toCount) {
        this.toCount = toCount;
    }

    public String getMeetingPlace() {
        return meetingPlace;
    }

    public void setMeetingPlace(String meetingPlace) {
        this.meetingPlace = meetingPlace;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public PartyBranchObj getPartyBranch() {
        return partyBranch;
    }

    public void setPartyBranch(PartyBranchObj partyBranch) {
        this.partyBranch = partyBranch;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDegreeCount() {
        return degreeCount;
    }

    public void setDegreeCount(int degreeCount) {
        this.degreeCount = degreeCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public void setForwardCount(int forwardCount) {
        this.forwardCount = forwardCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public ArrayList<String> getImgPaths() {
        return imgPaths;
    }

    public void setImgPaths(ArrayList<String> imgPaths) {
        this.imgPaths = imgPaths;
    }

    public ArrayList<String> getVideoPaths() {
        return videoPaths;
    }

    public void setVideoPaths(ArrayList<String> videoPaths) {
        this.videoPaths = videoPaths;
    }

    public String getShowBeginDate() {
        return showBeginDate;
    }

    public void setShowBeginDate(String showBeginDate) {
        this.showBeginDate = showBeginDate;
    }

    public BranchActivitisTypeObj getThreelessonsType() {
        return threelessonsType;
    }

    public void setThreelessonsType(BranchActivitisTypeObj threelessonsType) {
        this.threelessonsType = threelessonsType;
    }

    public UserObj getUser() {
        return user;
    }

    public void setUser(UserObj user) {
        this.user = user;
    }
}
