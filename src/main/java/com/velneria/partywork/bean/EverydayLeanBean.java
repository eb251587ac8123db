/*
 * Carries a message, content info, a level and a todayLearning string, and can be passed between
 * Android components as a Parcelable. writeToParcel writes the four strings in one fixed order.
 * The protected Parcel constructor reads them back in that same order, and CREATOR calls it during
 * unmarshalling. The nested TodayLearningBean is a separate plain holder and is not written to the
 * parcel.
 */
package com.velneria.partywork.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EverydayLeanBean implements Parcelable{

	private String msgContent;
	private String contentInfo;
	private String level;
	private String todayLearning;

	public String getTodayLearning() {
		return todayLearning;
	}

	public void setTodayLearning(String todayLearning) {
		this.todayLearning = todayLearning;
	}

	@Override
	public String toString() {
		return "EverydayLeanBean{" +
				"msgContent='" + msgContent + '\'' +
				", contentInfo='" + contentInfo + '\'' +
				", todayLearning='" + todayLearning + '\'' +
				", todayLearning=" + todayLearning +
				", level='" + level + '\'' +
				'}';
	}

	/**
	 * Static, so it can be created without an EverydayLeanBean; nothing in this class stores one
	 * of these.
	 */
	public static class TodayLearningBean{

		private String id;
		private String title;
		private String showCreateTime;
		private String mobilHtmlPath;
		private String state;

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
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
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getContentInfo() {
		return contentInfo;
	}

	public void setContentInfo(String contentInfo) {
		this.contentInfo = contentInfo;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * Leaves all four string fields null.
	 */
	public EverydayLeanBean(){

	}


	/**
	 * Android looks up this static CREATOR field to rebuild the object from a Parcel and to size
	 * arrays of it.
	 */
	public static final Creator<EverydayLeanBean> CREATOR = new Creator<EverydayLeanBean>() {
		@Override
		public EverydayLeanBean createFromParcel(Parcel in) {
			return new EverydayLeanBean(in);
		}

		@Override
		public EverydayLeanBean[] newArray(int size) {
			return new EverydayLeanBean[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order msgContent, contentInfo, todayLearning, level must match the reads in
		// the Parcel constructor. Swapping two lines here without changing the other side would
		// put values into the wrong fields.
		dest.writeString(this.msgContent);
		dest.writeString(this.contentInfo);
		dest.writeString(this.todayLearning);
		dest.writeString(this.level);
	}

	protected EverydayLeanBean(Parcel dest ) {
		msgContent = dest.readString();
		contentInfo = dest.readString();
		todayLearning = dest.readString();
		level = dest.readString();
	}
}
