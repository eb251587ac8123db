/*
 * Carries one archived document between screens as a Parcelable, shaped like the to-do item
 * without its read and done marks and with launchName and launchParty added. writeToParcel and the
 * Parcel constructor must list the fields in one order; the branch and sponsor objects go through
 * Java serialization inside the parcel. The display date is named showCreateDate here, not
 * showCreateTime as on the to-do bean.
 */
package com.velneria.partywork.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One archived document: a finished task or a notice, with who launched it and where.
 */
public class DocumentFileBean extends BaseBean implements Parcelable {
    private String id;
    private String title;
    private String taskName;
    private String content;
    private String type;
    private int taskType;
    private String createTime;
    private String showCreateDate;
    private String remarks;
    private String launchName;
    private String launchParty;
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

    public String getShowCreateDate() {
        return showCreateDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getLaunchName() {
        return launchName;
    }

    public String getLaunchParty() {
        return launchParty;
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

    public DocumentFileBean() {
    }

    /**
     * Reads in writeToParcel's order: five strings, taskType as an int, createTime,
     * showCreateDate, remarks, launchName, launchParty, the image list, then the two serialized
     * objects.
     */
    protected DocumentFileBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        taskName = in.readString();
        content = in.readString();
        type = in.readString();
        taskType = in.readInt();
        createTime = in.readString();
        showCreateDate = in.readString();
        remarks = in.readString();
        launchName = in.readString();
        launchParty = in.readString();
        // A list written as null by writeStringList comes back null here, not empty.
        imgPaths = in.createStringArrayList();
        belongPartyBranch = (PartyBranchObj) in.readSerializable();
        sponsor = (UserObj) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added to the bean must be written here and read in the Parcel constructor at the
     * same position.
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
        dest.writeString(showCreateDate);
        dest.writeString(remarks);
        dest.writeString(launchName);
        dest.writeString(launchParty);
        dest.writeStringList(imgPaths);
        dest.writeSerializable(belongPartyBranch);
        dest.writeSerializable(sponsor);
    }

    /**
     * Android finds this field by the name CREATOR; createFromParcel delegates to the protected
     * constructor.
     */
    public static final Creator<DocumentFileBean> CREATOR = new Creator<DocumentFileBean>() {
        @Override
        public DocumentFileBean createFromParcel(Parcel source) {
            return new DocumentFileBean(source);
        }

        @Override
        public DocumentFileBean[] newArray(int size) {
            return new DocumentFileBean[size];
        }
    };
}
