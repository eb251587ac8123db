/*
 * Parcelable activity record made of six strings, two int counts, an image-path list and a nested
 * Parcelable ActivityTypeBean. writeToParcel writes the outer fields and passes the type object to
 * writeParcelable, which calls ActivityTypeBean's own writeToParcel. The Parcel constructor reads
 * everything back in the same sequence and uses ActivityTypeBean's class loader to reach its
 * CREATOR. The write and read order differs from the declaration order; only the write and read
 * methods must agree with each other.
 */
package com.velneria.partywork.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PartyActivityBean implements Parcelable {

    /**
     * Written with writeStringList and read with createStringArrayList, so a null list comes back
     * as null and a non-null one comes back as a new ArrayList.
     */
    private ArrayList<String> imgPaths;
    private String id;
    private String content;
    private String title;
    private String showCreateTime;
    private String showBeginDate;
    private String noParticipant;
    /**
     * The two primitive counts, toCount and toBeCount, default to 0 and are parceled with writeInt
     * and readInt at fixed positions.
     */
    private int toCount;
    /**
     * May be null; writeParcelable then writes a null marker and readParcelable returns null on
     * the other side.
     */
    private ActivityTypeBean activityType;
    private int toBeCount;

    public ArrayList<String> getImgPaths() {
        return imgPaths;
    }

    public void setImgPaths(ArrayList<String> imgPaths) {
        this.imgPaths = imgPaths;
    }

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

    public String getShowBeginDate() {
        return showBeginDate;
    }

    public void setShowBeginDate(String showBeginDate) {
        this.showBeginDate = showBeginDate;
    }

    public String getNoParticipant() {
        return noParticipant;
    }

    public void setNoParticipant(String noParticipant) {
        this.noParticipant = noParticipant;
    }

    public int getToCount() {
        return toCount;
    }

    public void setToCount(int toCount) {
        this.toCount = toCount;
    }

    public ActivityTypeBean getActivityType() {
        return activityType;
    }

    public void setActivityType(ActivityTypeBean activityType) {
        this.activityType = activityType;
    }

    public int getToBeCount() {
        return toBeCount;
    }

    public void setToBeCount(int toBeCount) {
        this.toBeCount = toBeCount;
    }


    /**
     * Static nested so it can hold its own static CREATOR and be built without a
     * PartyActivityBean; it parcels its five strings in declaration order.
     */
    public static class ActivityTypeBean implements Parcelable {

        private String type;
        private String id;
        private String showCreateTime;
        private String isUse;
        private String imgPath;

        /**
         * String concatenation prints unset fields as the text null, so an empty instance shows
         * type='null' and so on.
         */
        @Override
        public String toString() {
            return "ActivityTypeBean{" +
                    "type='" + type + '\'' +
                    ", id='" + id + '\'' +
                    ", showCreateTime='" + showCreateTime + '\'' +
                    ", isUse='" + isUse + '\'' +
                    ", imgPath='" + imgPath + '\'' +
                    '}';
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShowCreateTime() {
            return showCreateTime;
        }

        public void setShowCreateTime(String showCreateTime) {
            this.showCreateTime = showCreateTime;
        }

        public String getIsUse() {
            return isUse;
        }

        public void setIsUse(String isUse) {
            this.isUse = isUse;
        }


        /**
         * Leaves every field null; the protected Parcel constructor is the other way to create an
         * instance.
         */
        public ActivityTypeBean() {

        }

        /**
         * The order type, id, showCreateTime, isUse, imgPath must match the Parcel constructor
         * below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeString(this.id);
            dest.writeString(this.showCreateTime);
            dest.writeString(this.isUse);
            dest.writeString(this.imgPath);
        }

        /**
         * Reads in the same order writeToParcel writes, so each string lands in its own field.
         */
        protected ActivityTypeBean(Parcel in) {
            this.type = in.readString();
            this.id = in.readString();
            this.showCreateTime = in.readString();
            this.isUse = in.readString();
            this.imgPath = in.readString();
        }

        /**
         * Returns 0 because no file descriptors are involved.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reached by readParcelable in the outer Parcel constructor, after the class name written
         * by writeParcelable has been resolved.
         */
        public static final Creator<ActivityTypeBean> CREATOR = new Creator<ActivityTypeBean>() {
            @Override
            public ActivityTypeBean createFromParcel(Parcel source) {
                return new ActivityTypeBean(source);
            }

            @Override
            public ActivityTypeBean[] newArray(int size) {
                return new ActivityTypeBean[size];
            }
        };
    }

    /**
     * Leaves the strings and list null and both counts at 0.
     */
    public PartyActivityBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six strings first, then toCount, imgPaths, activityType and toBeCount, and passes
     * flags through to the nested object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeString(this.showCreateTime);
        dest.writeString(this.showBeginDate);
        dest.writeString(this.noParticipant);
        dest.writeInt(this.toCount);
        dest.writeStringList(this.imgPaths);
        // writeParcelable also stores the nested object's class name, which the reader needs to
        // find ActivityTypeBean.CREATOR.
        dest.writeParcelable(this.activityType, flags);
        dest.writeInt(this.toBeCount);
    }

    /**
     * Mirrors writeToParcel step by step; reading toBeCount before activityType, for example,
     * would misread the stream.
     */
    protected PartyActivityBean(Parcel in) {
        this.id = in.readString();
        this.content = in.readString();
        this.title = in.readString();
        this.showCreateTime = in.readString();
        this.showBeginDate = in.readString();
        this.noParticipant = in.readString();
        this.toCount = in.readInt();
        this.imgPaths = in.createStringArrayList();
        // The class loader passed here is used to resolve the class name that writeParcelable
        // stored.
        this.activityType = in.readParcelable(ActivityTypeBean.class.getClassLoader());
        this.toBeCount = in.readInt();
    }

    /**
     * Static Creator that Android uses to rebuild PartyActivityBean instances from a Parcel.
     */
    public static final Creator<PartyActivityBean> CREATOR = new Creator<PartyActivityBean>() {
        @Override
        public PartyActivityBean createFromParcel(Parcel source) {
            return new PartyActivityBean(source);
        }

        @Override
        public PartyActivityBean[] newArray(int size) {
            return new PartyActivityBean[size];
        }
    };
}
