/*
 * Models one page of branch activities as a paging object plus a list of activities, and makes
 * each activity an Android Parcelable. Each DataListBean writes its fields to a Parcel in a fixed
 * order in writeToParcel. Its Parcel constructor, which CREATOR calls, reads them back in that
 * same order, so the two sequences must always change together.
 */
package com.velneria.partywork.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of branch activities of the older interface: level "A" is success, currentPageObj the
 * paging and dataList the activities.
 */
public class PartyActivitisBean extends BaseBean {
    private CurrentPageObjBean currentPageObj;
    private List<DataListBean> dataList;

    public CurrentPageObjBean getCurrentPageObj() {
        return currentPageObj;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * Reads a level field that this class does not declare, so it is inherited from BaseBean; per
     * the class comment, "A" marks success.
     */
    public String getLevel() {
        return level;
    }

    /**
     * One branch activity; check is the selection mark of the supervision list.
     */
    public static class DataListBean implements Parcelable {
        private String title;
        private String content;
        private String showBeginDate;
        private int toCount;
        private int toBeCount;
        private String noParticipant;
        private ArrayList<String> imgPaths;
        private BranchActivitisTypeObj activityType;
        private UserObj partyMember;
        /**
         * Selection mark changed through setCheck; it crosses the parcel as a single byte.
         */
        private boolean check;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getShowBeginDate() {
            return showBeginDate;
        }

        public int getToCount() {
            return toCount;
        }

        public int getToBeCount() {
            return toBeCount;
        }

        public String getNoParticipant() {
            return noParticipant;
        }

        public ArrayList<String> getImgPaths() {
            return imgPaths;
        }

        public BranchActivitisTypeObj getActivityType() {
            return activityType;
        }

        public UserObj getPartyMember() {
            return partyMember;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public DataListBean() {
        }

        /**
         * Rebuilds an activity from a Parcel. Each read must match the type and position of its
         * write in writeToParcel, or every later field is read from the wrong bytes.
         */
        protected DataListBean(Parcel in) {
            title = in.readString();
            content = in.readString();
            showBeginDate = in.readString();
            toCount = in.readInt();
            toBeCount = in.readInt();
            noParticipant = in.readString();
            imgPaths = in.createStringArrayList();
            // The type and the member travel as Java-serialized objects, so these casts hold only
            // if objects of the same classes were written at these positions.
            activityType = (BranchActivitisTypeObj) in.readSerializable();
            partyMember = (UserObj) in.readSerializable();
            // Any non-zero byte counts as checked; writeToParcel writes 1 for true and 0 for
            // false.
            check = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            // Returning 0 says the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(showBeginDate);
            dest.writeInt(toCount);
            dest.writeInt(toBeCount);
            dest.writeString(noParticipant);
            dest.writeStringList(imgPaths);
            dest.writeSerializable(activityType);
            dest.writeSerializable(partyMember);
            dest.writeByte((byte) (check ? 1 : 0));
        }

        /**
         * Lets Android rebuild DataListBean objects from a parcel; newArray returns an array of
         * the given size filled with nulls.
         */
        public static final Creator<DataListBean> CREATOR = new Creator<DataListBean>() {
            @Override
            public DataListBean createFromParcel(Parcel source) {
                return new DataListBean(source);
            }

            @Override
            public DataListBean[] newArray(int size) {
                return new DataListBean[size];
            }
        };
    }
}
