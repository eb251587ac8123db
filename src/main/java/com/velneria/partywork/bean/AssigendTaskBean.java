/*
 * Carries one assigned task between screens as a Parcelable: five strings, written by
 * writeToParcel and read back by the Parcel constructor in the same order. No field has a setter.
 */
package com.velneria.partywork.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A task handed to the current member; state is "Y" once it has been done.
 */
public class AssigendTaskBean implements Parcelable {
    private String id;
    private String taskName;
    private String content;
    private String showCreateTime;
    private String state;

    public String getId() {
        return id;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getContent() {
        return content;
    }

    public String getShowCreateTime() {
        return showCreateTime;
    }

    public String getState() {
        return state;
    }

    public AssigendTaskBean() {
    }

    /**
     * Order must match writeToParcel: id, taskName, content, showCreateTime, state; since all are
     * strings, a swap would not fail but would mix the values.
     */
    protected AssigendTaskBean(Parcel in) {
        id = in.readString();
        taskName = in.readString();
        content = in.readString();
        showCreateTime = in.readString();
        state = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(taskName);
        dest.writeString(content);
        dest.writeString(showCreateTime);
        dest.writeString(state);
    }

    /**
     * Android looks this field up by name; createFromParcel passes the parcel to the protected
     * constructor.
     */
    public static final Creator<AssigendTaskBean> CREATOR = new Creator<AssigendTaskBean>() {
        @Override
        public AssigendTaskBean createFromParcel(Parcel source) {
            return new AssigendTaskBean(source);
        }

        @Override
        public AssigendTaskBean[] newArray(int size) {
            return new AssigendTaskBean[size];
        }
    };
}
