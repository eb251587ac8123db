/*
 * Parcelable holder for five strings, so instances can be written into and rebuilt from an Android
 * Parcel. writeToParcel and the protected Parcel constructor must handle the fields in the same
 * order, and the static CREATOR is what Android uses to rebuild instances.
 */
package com.velneria.partywork.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PartRegulationBean implements Parcelable {
    public PartRegulationBean() {

    }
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


    /**
     * Writes id, title, showCreateTime, snippetInfo and mobilHtmlPath in that order; adding or
     * reordering a field means changing the Parcel constructor the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.showCreateTime);
        dest.writeString(this.snippetInfo);
        dest.writeString(this.mobilHtmlPath);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; any mismatch would put
     * values into the wrong fields.
     */
    protected PartRegulationBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.showCreateTime = in.readString();
        this.snippetInfo = in.readString();
        this.mobilHtmlPath = in.readString();
    }

    /**
     * Static Creator that Parcel looks up to rebuild instances; newArray only allocates an array
     * whose slots are all null.
     */
    public static final Creator<PartRegulationBean> CREATOR = new Creator<PartRegulationBean>() {
        @Override
        public PartRegulationBean createFromParcel(Parcel source) {
            return new PartRegulationBean(source);
        }

        @Override
        public PartRegulationBean[] newArray(int size) {
            return new PartRegulationBean[size];
        }
    };
}
