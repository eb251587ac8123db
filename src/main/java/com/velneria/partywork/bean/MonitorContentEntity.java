/*
 * Three strings, id, isSupervise and taskName, that can travel between Android components as a
 * Parcel. writeToParcel writes them in declaration order, the Parcel constructor reads them back
 * in the same order, and CREATOR connects the framework to that constructor. toString gives a
 * one-line dump of all three.
 */
package com.velneria.partywork.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MonitorContentEntity implements Parcelable{
    private String id;
    private String isSupervise;
    private String taskName;

    /**
     * Wraps each value in single quotes. Java string concatenation turns a null field into the
     * word null between the quotes.
     */
    @Override
    public String toString() {
        return "MonitorContentEntity{" +
                "id='" + id + '\'' +
                ", isSupervise='" + isSupervise + '\'' +
                ", taskName='" + taskName + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {

        this.taskName = taskName;
    }

    public String getIsSupervise() {

        return isSupervise;
    }

    public void setIsSupervise(String isSupervise) {
        this.isSupervise = isSupervise;
    }

    public void setId(String id) {
        this.id = id;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.isSupervise);
        dest.writeString(this.taskName);
    }

    public MonitorContentEntity() {
    }

    /**
     * Reads must follow the write order exactly. All three fields are strings, so a swap would
     * still read without error but mix up the values.
     */
    protected MonitorContentEntity(Parcel in) {
        this.id = in.readString();
        this.isSupervise = in.readString();
        this.taskName = in.readString();
    }

    /**
     * Android finds this public static field by name. newArray returns null slots for the
     * framework to fill.
     */
    public static final Parcelable.Creator<MonitorContentEntity> CREATOR = new Parcelable.Creator<MonitorContentEntity>() {
        @Override
        public MonitorContentEntity createFromParcel(Parcel source) {
            return new MonitorContentEntity(source);
        }

        @Override
        public MonitorContentEntity[] newArray(int size) {
            return new MonitorContentEntity[size];
        }
    };
}
