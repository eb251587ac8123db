/*
 * Carries a message text, a level and a list of region entries, and lets the whole object travel
 * through an Android Parcel. writeToParcel writes msgContent, then level, then the typed list. The
 * protected Parcel constructor, reached through CREATOR, reads them back in that same order and
 * rebuilds the list with DistRegionsBean.CREATOR, which reads each entry's five strings in the
 * order its own writeToParcel wrote them. Changing the order or number of writes on one side
 * without the other shifts every later field.
 */
package com.velneria.partywork.bean.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PartyMemberDadaCountryBean implements Parcelable {

    private String msgContent;
    private String level;
    /**
     * Public and also behind a getter and setter, so it can be replaced by either route; the
     * getter returns the stored list itself.
     */
    public List<DistRegionsBean> distRegions;

    @Override
    public String toString() {
        // The list part is printed through the list's own toString, which in turn prints each
        // DistRegionsBean through the toString below.
        return "PartyMemberDadaCountryBean{" +
                "msgContent='" + msgContent + '\'' +
                ", level='" + level + '\'' +
                ", distRegions=" + distRegions +
                '}';
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public List<DistRegionsBean> getDistRegions() {
        return distRegions;
    }

    public void setDistRegions(List<DistRegionsBean> distRegions) {
        this.distRegions = distRegions;
    }

    /**
     * Static nested and Parcelable on its own, which is what lets the outer writeTypedList and
     * createTypedArrayList handle its entries.
     */
    public static class DistRegionsBean implements Parcelable {

        private String id;
        private String parentId;
        private String level;
        private String isUse;
        private String name;

        @Override
        public String toString() {
            return "DistRegionsBean{" +
                    "id='" + id + '\'' +
                    ", parentId='" + parentId + '\'' +
                    ", level='" + level + '\'' +
                    ", isUse='" + isUse + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getIsUse() {
            return isUse;
        }

        public void setIsUse(String isUse) {
            this.isUse = isUse;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Five strings in fixed order; the Parcel constructor must read exactly these five in
            // the same sequence. flags is not used.
            dest.writeString(this.id);
            dest.writeString(this.parentId);
            dest.writeString(this.level);
            dest.writeString(this.isUse);
            dest.writeString(this.name);
        }

        public DistRegionsBean() {
        }

        /**
         * Reads the fields in the order writeToParcel wrote them; it is protected, so outside code
         * normally goes through CREATOR.
         */
        protected DistRegionsBean(Parcel in) {
            this.id = in.readString();
            this.parentId = in.readString();
            this.level = in.readString();
            this.isUse = in.readString();
            this.name = in.readString();
        }

        /**
         * Android looks up this public static CREATOR field by name to rebuild entries, so it must
         * keep that name and type.
         */
        public static final Parcelable.Creator<DistRegionsBean> CREATOR = new Parcelable.Creator<DistRegionsBean>() {
            @Override
            public DistRegionsBean createFromParcel(Parcel source) {
                return new DistRegionsBean(source);
            }

            @Override
            public DistRegionsBean[] newArray(int size) {
                // Returns an array of the given size whose slots are all null.
                return new DistRegionsBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        // 0 declares that the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgContent);
        dest.writeString(this.level);
        // writeTypedList writes the size and then each entry, or -1 for a null list;
        // createTypedArrayList reads -1 back as null, so a null list returns as null.
        dest.writeTypedList(this.distRegions);
    }

    /**
     * The no-arg constructor leaves every field null for ordinary construction.
     */
    public PartyMemberDadaCountryBean() {
    }

    protected PartyMemberDadaCountryBean(Parcel in) {
        this.msgContent = in.readString();
        this.level = in.readString();
        // Comes after the two readString calls, mirroring the write order, so the list data lines
        // up with what was written.
        this.distRegions = in.createTypedArrayList(DistRegionsBean.CREATOR);
    }

    /**
     * Required by the Parcelable contract under exactly this name; it delegates to the protected
     * constructor.
     */
    public static final Parcelable.Creator<PartyMemberDadaCountryBean> CREATOR = new Parcelable.Creator<PartyMemberDadaCountryBean>() {
        @Override
        public PartyMemberDadaCountryBean createFromParcel(Parcel source) {
            return new PartyMemberDadaCountryBean(source);
        }

        @Override
        public PartyMemberDadaCountryBean[] newArray(int size) {
            return new PartyMemberDadaCountryBean[size];
        }
    };
}
