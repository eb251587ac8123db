/*
 * One activity list entry with text, media, timing and praise data, held in private fields behind
 * plain getters and setters.
 */
package com.velneria.partywork.bean;

import java.util.List;

public class BranchActivityBean extends EntityBean {
	private String id;
	/**
	 * createTime and showCreateTime are separate fields; setting one leaves the other unchanged.
	 */
	private String createTime;
	private String title;
	private String snippetInfo;
	/**
	 * An int, so it reads 0 until set.
	 */
	private int totalPraiseCount;
	private String mobilHtmlPath;
	private String showCreateTime;
	private String imgPath;
	/**
	 * isDoed is an int, 0 when unset; its setter stores any value unchecked.
	 */
	private int isDoed;
	/**
	 * Declared as List rather than ArrayList like the media lists in other beans here, so any List
	 * implementation can be stored; null until set.
	 */
	private List<String> videoPaths;

	public int getIsDoed() {
		return isDoed;
	}

	public void setIsDoed(int isDoed) {
		this.isDoed = isDoed;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getTotalPraiseCount() {
		return totalPraiseCount;
	}

	public void setTotalPraiseCount(int totalPraiseCount) {
		this.totalPraiseCount = totalPraiseCount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShowCreateTime() {
		return showCreateTime;
	}

	public void setShowCreateTime(String showCreateTime) {
		this.showCreateTime = showCreateTime;
	}

	public String getMobilHtmlPath() {

		return mobilHtmlPath;
	}

	public void setMobilHtmlPath(String mobilHtmlPath) {

		this.mobilHtmlPath = mobilHtmlPath;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getSnippetInfo() {
		return snippetInfo;
	}

	public void setSnippetInfo(String snippetInfo) {
		this.snippetInfo = snippetInfo;
	}

	public List<String> getVideoPaths() {
		return videoPaths;
	}

	public void setVideoPaths(List<String> videoPaths) {
		this.videoPaths = videoPaths;
	}
}
