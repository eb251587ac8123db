/*
 * Seven strings with getters and setters; LatestSpeechObj holds these in its dataList. Any of them
 * may be null, because Parcel writeString and readString carry null through, so a field left unset
 * comes back null after a round trip.
 */
package com.velneria.partywork.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable list item. The parcel carries seven fields in a fixed order that writeToParcel and the
 * Parcel constructor share.
 */
public class LatestSpeechBean implements Parcelable{

    /**
     * Declared first here, but written and read last in the parcel. The order in which fields are
     * declared has no effect on the parcel layout.
     */
    private String createTime;
    private String id;
    private String title;
    private String showCreateTime;
    private String snippetInfo;
    private String mobilHtmlPath;
    private String imgPath;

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

    public String getSnippetInfo() {
        return snippetInfo;
    }

    public void setSnippetInfo(String snippetInfo) {
        this.snippetInfo = snippetInfo;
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

    /**
     * Returns 0, the value for content that holds no file descriptors; the parcel carries only
     * strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, title, showCreateTime, snippetInfo, mobilHtmlPath, imgPath, createTime in that order. The
     * Parcel constructor reads them in the same order, so a new field must be added at the same
     * position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.showCreateTime);
        dest.writeString(this.snippetInfo);
        dest.writeString(this.mobilHtmlPath);
        dest.writeString(this.imgPath);
        dest.writeString(this.createTime);
    }

    public LatestSpeechBean() {
    }

    /**
     * Reads in the order writeToParcel writes, from id to createTime. Since all seven fields are
     * strings, a shifted read would still succeed but would put values into the wrong fields.
     */
    protected LatestSpeechBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.showCreateTime = in.readString();
        this.snippetInfo = in.readString();
        this.mobilHtmlPath = in.readString();
        this.imgPath = in.readString();
        this.createTime = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild instances. newArray returns an
     * array of null slots for the framework to fill.
     */
    public static final Parcelable.Creator<LatestSpeechBean> CREATOR = new Parcelable.Creator<LatestSpeechBean>() {
        @Override
        public LatestSpeechBean createFromParcel(Parcel source) {
            return new LatestSpeechBean(source);
        }

        @Override
        public LatestSpeechBean[] newArray(int size) {
            return new LatestSpeechBean[size];
        }
    };
}
