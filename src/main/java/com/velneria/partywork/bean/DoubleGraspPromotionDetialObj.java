/*
 * Holds the full record of one promotion item: identity, title, content, activity type, author
 * user and party branch, timing and place strings, engagement counters, and lists of image and
 * video paths. Every member is a private field reached only through a matching getter and setter,
 * with no checks or conversion in between. Counters are primitive ints, so an absent value reads
 * as 0. Object fields stay null until set, except mobilHtmlPath.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class DoubleGraspPromotionDetialObj extends BaseBean {

	private String id;
	private String title;
	private BranchActivitisTypeObj activitieType;
	private String content;
	private UserObj user;
	private PartyBranchObj partyBranch;
	private String createTime;
   private String noParticipant;
   /**
    * The four engagement counters are ints, so they default to 0 and cannot tell a missing count
    * from a real zero.
    */
   private int degreeCount;
   private int praiseCount;
   private int forwardCount;
   private int commentCount;
   /**
    * Starts as an empty string, so getMobilHtmlPath returns empty rather than null unless a caller
    * sets null.
    */
   private String mobilHtmlPath="";
   /**
    * Both path lists are stored and returned as the same ArrayList objects, so changes made
    * through a getter's result show up in this bean.
    */
   private ArrayList<String> imgPaths;
   private ArrayList<String> videoPaths;
   /**
    * showBeginDate and beginDate are separate strings; neither is derived from the other here.
    */
   private String showBeginDate;
   /**
    * toBeCount and toCount are plain int counters with no link enforced between them.
    */
   private int toBeCount;
   private int toCount;
	private String meetingPlace;
   private String beginDate;

	public String getMobilHtmlPath() {
		return mobilHtmlPath;
	}

	public void setMobilHtmlPath(String mobilHtmlPath) {
		this.mobilHtmlPath = mobilHtmlPath;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public BranchActivitisTypeObj getActivitieType() {
		return activitieType;
	}

	public void setActivitieType(BranchActivitisTypeObj activitieType) {
		this.activitieType = activitieType;
	}
	public UserObj getUser() {
		return user;
	}

	public void setUser(UserObj user) {
		this.user = user;
	}

	public PartyBranchObj getPartyBranch() {
		return partyBranch;
	}

	public void setPartyBranch(PartyBranchObj partyBranch) {
		this.partyBranch = partyBranch;
	}

	public String getNoParticipant() {
		return noParticipant;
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
}
