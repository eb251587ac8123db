/*
 * Carries one branch summary row, with name, head image, total hours, a count, id, star count and
 * a today flag, and makes it Parcelable so it can travel in Intents or Bundles. writeToParcel and
 * the Parcel constructor handle the seven fields in one fixed order, and CREATOR rebuilds
 * instances from that stream.
 */
package com.velneria.partywork.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述:
 * 支部汇总的实体类
 */
public class BranchRankEntity implements Parcelable {

    private String name;
    private String imageHead;
    private String totalHours;
    /**
     * The only int field, written with writeInt and read with readInt; all other fields go through
     * the parcel as strings.
     */
    private int dzcount;
    private String id;
    private String starCount;
    private String isPraiseForToday;

    @Override
    public String toString() {
        // dzcount is printed in quotes like the string fields even though it is an int.
        return "BranchRankEntity{" +
                "name='" + name + '\'' +
                ", imageHead='" + imageHead + '\'' +
                ", totalHours='" + totalHours + '\'' +
                ", dzcount='" + dzcount + '\'' +
                ", id='" + id + '\'' +
                ", starCount='" + starCount + '\'' +
                ", isPraiseForToday='" + isPraiseForToday + '\'' +
                '}';
    }

    public String getStarCount() {
        return starCount;
    }

    public void setStarCount(String starCount) {
        this.starCount = starCount;
    }

    public String getIsPraiseForToday() {
        return isPraiseForToday;
    }

    public void setIsPraiseForToday(String isPraiseForToday) {
        this.isPraiseForToday = isPraiseForToday;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDzcount() {
        return dzcount;
    }

    public void setDzcount(int dzcount) {
        this.dzcount = dzcount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageHead() {
        return imageHead;
    }

    public void setImageHead(String imageHead) {
        this.imageHead = imageHead;
    }

    public String getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(String totalHours) {
        this.totalHours = totalHours;
    }

    /**
     * Strings stay null and dzcount 0 until setters fill them.
     */
    public BranchRankEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must equal the reads in the Parcel constructor; a new field has to be added
        // at the same position in both.
        dest.writeString(this.name);
        dest.writeString(this.imageHead);
        dest.writeString(this.totalHours);
        dest.writeInt(this.dzcount);
        dest.writeString(this.id);
        dest.writeString(this.starCount);
        dest.writeString(this.isPraiseForToday);
    }

    protected BranchRankEntity(Parcel in) {
        this.name = in.readString();
        this.imageHead = in.readString();
        this.totalHours = in.readString();
        this.dzcount = in.readInt();
        this.id = in.readString();
        this.starCount = in.readString();
        this.isPraiseForToday = in.readString();
    }

    /**
     * Android uses this to recreate the object from a parcel; newArray supplies typed arrays of
     * the given size.
     */
    public static final Parcelable.Creator<BranchRankEntity> CREATOR = new Parcelable.Creator<BranchRankEntity>() {
        @Override
        public BranchRankEntity createFromParcel(Parcel source) {
            return new BranchRankEntity(source);
        }

        @Override
        public BranchRankEntity[] newArray(int size) {
            return new BranchRankEntity[size];
        }
    };
}
