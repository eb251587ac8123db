/*
 * Holds one dispatched task record, with name, content, completion and read flags, receiver ids
 * and image paths, so it can be passed between screens either as a Parcelable or as a
 * Serializable. writeToParcel and the Parcel constructor form a pair that writes and reads the
 * same twelve fields in the same order, and CREATOR uses that constructor to rebuild single
 * instances, while newArray only allocates typed arrays. Flags and times are kept as strings and
 * are not parsed or checked here.
 */
package com.velneria.partywork.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 已派发任务列表的实体类
 */
public class AssigenedRecordBean implements Parcelable, Serializable {

    private String id;
    private String content;
    /**
     * Completion and read state are plain strings; this class does not interpret their values.
     */
    private String isComplete;
    private String assignedType;
    private String securityDegree;
    /**
     * showCreateTime and createTime are separate fields and both travel through the parcel.
     */
    private String showCreateTime;
    private String createTime;
    /**
     * Receiver ids are held as one string per kind; any splitting is left to the code that reads
     * them.
     */
    private String receivePartyMemberIds;
    private String receiveOrgIds;
    private String taskName;
    private String isReaded;
    /**
     * May be null: writeStringList and createStringArrayList carry a null list through the parcel
     * as null.
     */
    private ArrayList<String> imgPaths;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public String getAssignedType() {
        return assignedType;
    }

    public void setAssignedType(String assignedType) {
        this.assignedType = assignedType;
    }

    public String getSecurityDegree() {
        return securityDegree;
    }

    public void setSecurityDegree(String securityDegree) {
        this.securityDegree = securityDegree;
    }

    public String getShowCreateTime() {
        return showCreateTime;
    }

    public void setShowCreateTime(String showCreateTime) {
        this.showCreateTime = showCreateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReceivePartyMemberIds() {
        return receivePartyMemberIds;
    }

    public void setReceivePartyMemberIds(String receivePartyMemberIds) {
        this.receivePartyMemberIds = receivePartyMemberIds;
    }

    public String getReceiveOrgIds() {
        return receiveOrgIds;
    }

    public void setReceiveOrgIds(String receiveOrgIds) {
        this.receiveOrgIds = receiveOrgIds;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(String isReaded) {
        this.isReaded = isReaded;
    }

    public ArrayList<String> getImgPaths() {
        return imgPaths;
    }

    public void setImgPaths(ArrayList<String> imgPaths) {
        this.imgPaths = imgPaths;
    }

    @Override
    public String toString() {
        return "AssigenedRecordBean{" +
                "id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", isComplete='" + isComplete + '\'' +
                ", assignedType='" + assignedType + '\'' +
                ", securityDegree='" + securityDegree + '\'' +
                ", showCreateTime='" + showCreateTime + '\'' +
                ", receivePartyMemberIds='" + receivePartyMemberIds + '\'' +
                ", receiveOrgIds='" + receiveOrgIds + '\'' +
                ", taskName='" + taskName + '\'' +
                ", isReaded='" + isReaded + '\'' +
                ", imgPaths=" + imgPaths +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor field for field; Parcel
        // stores no names, so swapping two writes would silently put values into the wrong fields.
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeString(this.isComplete);
        dest.writeString(this.assignedType);
        dest.writeString(this.securityDegree);
        dest.writeString(this.showCreateTime);
        dest.writeString(this.createTime);
        dest.writeString(this.receivePartyMemberIds);
        dest.writeString(this.receiveOrgIds);
        dest.writeString(this.taskName);
        dest.writeString(this.isReaded);
        dest.writeStringList(this.imgPaths);
    }

    /**
     * Leaves every field null, for code that fills the record through setters.
     */
    public AssigenedRecordBean() {
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them, ending with the image path
     * list.
     */
    protected AssigenedRecordBean(Parcel in) {
        this.id = in.readString();
        this.content = in.readString();
        this.isComplete = in.readString();
        this.assignedType = in.readString();
        this.securityDegree = in.readString();
        this.showCreateTime = in.readString();
        this.createTime = in.readString();
        this.receivePartyMemberIds = in.readString();
        this.receiveOrgIds = in.readString();
        this.taskName = in.readString();
        this.isReaded = in.readString();
        this.imgPaths = in.createStringArrayList();
    }

    /**
     * Android looks up this static field to rebuild the object from a parcel, for example when an
     * Intent extra holding it is read.
     */
    public static final Creator<AssigenedRecordBean> CREATOR = new Creator<AssigenedRecordBean>() {
        @Override
        public AssigenedRecordBean createFromParcel(Parcel source) {
            return new AssigenedRecordBean(source);
        }

        @Override
        public AssigenedRecordBean[] newArray(int size) {
            return new AssigenedRecordBean[size];
        }
    };
}
