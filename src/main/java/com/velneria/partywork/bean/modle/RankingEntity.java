/*
 * Carries one ranking row (name, head image, total hours, dzcount, id, star count and today's
 * praise flag) and can be sent through an Android Parcel. writeToParcel and the protected Parcel
 * constructor handle the seven fields in one fixed order with matching types, and CREATOR calls
 * that constructor to rebuild objects.
 */
package com.velneria.partywork.bean.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class RankingEntity  implements Parcelable {
    private String name;
    private String imageHead;
    private long totalHours;

    private int dzcount;
    private String id;
    private String starCount;
    private String isPraiseForToday;

    /**
     * Leaves the strings null and the numbers 0; used when building an entry by hand rather than
     * from a Parcel.
     */
    public RankingEntity() {
    }

    public String getIsPraiseForToday() {
        return isPraiseForToday;
    }

    public void setIsPraiseForToday(String isPraiseForToday) {
        this.isPraiseForToday = isPraiseForToday;
    }

    public String getStarCount() {
        return starCount;
    }

    public void setStarCount(String starCount) {
        this.starCount = starCount;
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

    public long getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(long totalHours) {
        this.totalHours = totalHours;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.imageHead);
        // writeLong pairs with readLong in the constructor; writing an int here instead would
        // misalign every field read after it.
        dest.writeLong(this.totalHours);
        dest.writeInt(this.dzcount);
        dest.writeString(this.id);
        dest.writeString(this.starCount);
        dest.writeString(this.isPraiseForToday);
    }

    /**
     * Reads the seven values in the exact order and type they were written: name, imageHead,
     * totalHours, dzcount, id, starCount, isPraiseForToday.
     */
    protected RankingEntity(Parcel in) {
        this.name = in.readString();
        this.imageHead = in.readString();
        this.totalHours = in.readLong();
        this.dzcount = in.readInt();
        this.id = in.readString();
        this.starCount = in.readString();
        this.isPraiseForToday = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when unparceling, so renaming it
     * breaks that lookup.
     */
    public static final Parcelable.Creator<RankingEntity> CREATOR = new Parcelable.Creator<RankingEntity>() {
        @Override
        public RankingEntity createFromParcel(Parcel source) {
            return new RankingEntity(source);
        }

        @Override
        public RankingEntity[] newArray(int size) {
            return new RankingEntity[size];
        }
    };
}
