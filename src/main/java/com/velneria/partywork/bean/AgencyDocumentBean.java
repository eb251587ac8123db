/*
 * Holds one to-do item as the list answer delivers it and carries it between screens as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so a field added to one must be added at the same position in the other. isReaded is the
 * only field with a setter; every other field stays as it was loaded. The branch and sponsor
 * objects travel through Java serialization inside the parcel, so their classes must stay
 * Serializable.
 */
package com.velneria.partywork.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One to-do document or task of the office list. isDoed and isComplete are -1 while the item is
 * not yet read or not yet done; isReaded is "Y" or "N"; taskType 1 and 2 are tasks, 3 a notice.
 */
public class AgencyDocumentBean extends BaseBean implements Parcelable {
    private String id;
    private String title;
    private String taskName;
    private String content;
    private String type;
    private int taskType;
    private String createTime;
    private String showCreateTime;
    private int isComplete;
    private int isDoed;
    private String isReaded;
    private String remarks;
    private String inspecName;
    private String inspecBranchName;
    private ArrayList<String> imgPaths;
    private PartyBranchObj belongPartyBranch;
    private UserObj sponsor;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public int getTaskType() {
        return taskType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getShowCreateTime() {
        return showCreateTime;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public int getIsDoed() {
        return isDoed;
    }

    public String getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(String isReaded) {
        this.isReaded = isReaded;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getInspecName() {
        return inspecName;
    }

    public String getInspecBranchName() {
        return inspecBranchName;
    }

    public ArrayList<String> getImgPaths() {
        return imgPaths;
    }

    public PartyBranchObj getBelongPartyBranch() {
        return belongPartyBranch;
    }

    public UserObj getSponsor() {
        return sponsor;
    }

    public AgencyDocumentBean() {
    }

    /**
     * Mirrors writeToParcel step by step; one read out of order would shift every later value into
     * the wrong field, or make a readInt consume string data.
     */
    protected AgencyDocumentBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        taskName = in.readString();
        content = in.readString();
        type = in.readString();
        taskType = in.readInt();
        createTime = in.readString();
        showCreateTime = in.readString();
        isComplete = in.readInt();
        isDoed = in.readInt();
        isReaded = in.readString();
        remarks = in.readString();
        inspecName = in.readString();
        inspecBranchName = in.readString();
        // createStringArrayList gives null when writeStringList was handed null, so a missing
        // image list stays null after the trip, not empty.
        imgPaths = in.createStringArrayList();
        // These casts hold because writeToParcel wrote exactly these two objects, in this order,
        // with writeSerializable.
        belongPartyBranch = (PartyBranchObj) in.readSerializable();
        sponsor = (UserObj) in.readSerializable();
    }

    @Override
    public int describeContents() {
        // Zero: no field holds a file descriptor.
        return 0;
    }

    /**
     * The order of the writes below is the contract with the Parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(taskName);
        dest.writeString(content);
        dest.writeString(type);
        dest.writeInt(taskType);
        dest.writeString(createTime);
        dest.writeString(showCreateTime);
        dest.writeInt(isComplete);
        dest.writeInt(isDoed);
        dest.writeString(isReaded);
        dest.writeString(remarks);
        dest.writeString(inspecName);
        dest.writeString(inspecBranchName);
        // A null list is written as a marker that the reader turns back into null.
        dest.writeStringList(imgPaths);
        dest.writeSerializable(belongPartyBranch);
        dest.writeSerializable(sponsor);
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds the bean; createFromParcel
     * hands the parcel to the protected constructor.
     */
    public static final Creator<AgencyDocumentBean> CREATOR = new Creator<AgencyDocumentBean>() {
        @Override
        public AgencyDocumentBean createFromParcel(Parcel source) {
            return new AgencyDocumentBean(source);
        }

        @Override
        public AgencyDocumentBean[] newArray(int size) {
            // The array comes back filled with nulls for the framework to fill.
            return new AgencyDocumentBean[size];
        }
    };
}
