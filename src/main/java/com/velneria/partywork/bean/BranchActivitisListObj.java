/*
 * One activity list entry: its type, publishing user, dates, text, place and images, all private
 * with plain getters and setters and no checks.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class BranchActivitisListObj  extends EntityBean{
    private String id;
    private BranchActivitisTypeObj activitieType;
    private UserObj user;
    /**
     * Dates are kept as raw strings; no parsing or formatting happens here.
     */
    private String beginDate;
	private String createTime;
    private String title;
    private String content;
    private String noParticipant;
	private String meetingPlace;
	/**
	 * Unlike ActivitisDetialBean, where toCount and toBeCount are Strings, they are ints here and
	 * default to 0 when never set.
	 */
	private int toCount;
	private int toBeCount;
	/**
	 * Null until set, and getImgPaths hands back the same list object, so changes made to it show
	 * in this entry.
	 */
	private ArrayList<String> imgPaths;
	/**
	 * Kept as a String, not a boolean; its setter stores any text unchecked.
	 */
	private String isSupervise;

	public String getIsSupervise() {
		return isSupervise;
	}

	public void setIsSupervise(String isSupervise) {
		this.isSupervise = isSupervise;
	}

	public ArrayList<String> getImgPaths() {
		return imgPaths;
	}

	public void setImgPaths(ArrayList<String> imgPaths) {
		this.imgPaths = imgPaths;
	}

	public String getNoParticipant() {
		return noParticipant;
	}

	public void setNoParticipant(String noParticipant) {
		this.noParticipant = noParticipant;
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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public UserObj getUser() {
		return user;
	}

	public void setUser(UserObj user) {
		this.user = user;
	}

	public BranchActivitisTypeObj getActivitieType() {
		return activitieType;
	}

	public void setActivitieType(BranchActivitisTypeObj activitieType) {
		this.activitieType = activitieType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
