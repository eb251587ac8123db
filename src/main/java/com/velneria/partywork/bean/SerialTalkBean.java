/*
 * Holds one serial-talk list entry of five String fields and implements Parcelable so it can be
 * passed through an Android Bundle or Intent. writeToParcel and the Parcel constructor must handle
 * the fields in the same order (id, title, showCreateTime, snippetInfo, mobilHtmlPath) because a
 * Parcel is read back sequentially; CREATOR is what the framework calls to rebuild instances.
 */
package com.velneria.partywork.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 连环话列表实体类
 */

public class SerialTalkBean implements Parcelable{
    private String id;
    private String title;
    private String showCreateTime;
    private String snippetInfo;
    private String mobilHtmlPath;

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

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout; a new field has to be added at the same position
        // here and in the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.showCreateTime);
        dest.writeString(this.snippetInfo);
        dest.writeString(this.mobilHtmlPath);
    }

    /**
     * Public no-arg constructor that leaves every field null.
     */
    public SerialTalkBean() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; any mismatch would shift values into the
     * wrong fields.
     */
    protected SerialTalkBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.showCreateTime = in.readString();
        this.snippetInfo = in.readString();
        this.mobilHtmlPath = in.readString();
    }

    public static final Parcelable.Creator<SerialTalkBean> CREATOR = new Parcelable.Creator<SerialTalkBean>() {
        @Override
        public SerialTalkBean createFromParcel(Parcel source) {
            return new SerialTalkBean(source);
        }

        @Override
        public SerialTalkBean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new SerialTalkBean[size];
        }
    };
}
