/*
 * Holds one list entry that may carry text, audio, image, video and page-link data, on top of
 * BaseBean. Each String field starts as an empty string and voiceDuration as 0, so an unset value
 * reads as empty rather than null; user and videoPaths are the exceptions and start null. Each
 * field has a plain getter and setter with no checks.
 */
package com.velneria.partywork.bean;

import java.util.ArrayList;

public class RedRevolutionListObj extends BaseBean {
	private String id = ""; // 数据标识
	private String type = ""; // 数据类型
	private String title = ""; // 数据标题
	private int voiceDuration = 0; // 音频时长
	private String voicePath = ""; // 音频地址
	private String snippetInfo = ""; // 数据摘要
	/**
	 * Kept as a String even though it holds a count, so callers must parse it before doing
	 * arithmetic or comparing sizes.
	 */
	private String degreeCount = ""; // 热度（点赞数、阅读数，点赞数优先）
	private String imgPath = ""; // 图片地址
	private String showCreateTime = ""; // 创建时间
	private UserObj user ; // 创建者
	/**
	 * Unlike the String fields this starts null, so callers must check it before iterating.
	 */
	private ArrayList<String> videoPaths= null;
	private String mobilHtmlPath = "";
	private String voiceRealName = "";
	private String label = "";
	private  String notifyType = "";

	public String getNotifyType() {
		return notifyType;
	}

	/**
	 * Setters store whatever they receive, so a null argument replaces the empty-string default
	 * and the getter then returns null.
	 */
	public void setNotifyType(String notifyType) {
		this.notifyType = notifyType;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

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
	public String getVoiceRealName() {
		return voiceRealName;
	}
	public void setVoiceRealName(String voiceRealName) {
		this.voiceRealName = voiceRealName;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * An int with no unit fixed by this class; it is returned exactly as stored.
	 */
	public int getVoiceDuration() {
		return voiceDuration;
	}
	public void setVoiceDuration(int voiceDuration) {
		this.voiceDuration = voiceDuration;
	}
	public String getVoicePath() {
		return voicePath;
	}
	public void setVoicePath(String voicePath) {
		this.voicePath = voicePath;
	}
	public String getSnippetInfo() {
		return snippetInfo;
	}
	public void setSnippetInfo(String snippetInfo) {
		this.snippetInfo = snippetInfo;
	}
	public String getDegreeCount() {
		return degreeCount;
	}
	public void setDegreeCount(String degreeCount) {
		this.degreeCount = degreeCount;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getShowCreateTime() {
		return showCreateTime;
	}
	public void setShowCreateTime(String showCreateTime) {
		this.showCreateTime = showCreateTime;
	}
	public ArrayList<String> getVideoPaths() {
		return videoPaths;
	}
	public void setVideoPaths(ArrayList<String> videoPaths) {
		this.videoPaths = videoPaths;
	}
	public String getMobilHtmlPath() {
		return mobilHtmlPath;
	}
	public void setMobilHtmlPath(String mobilHtmlPath) {
		this.mobilHtmlPath = mobilHtmlPath;
	}
	
}
