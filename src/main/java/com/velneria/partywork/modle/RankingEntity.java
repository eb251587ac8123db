/*
 * Holds one ranking row of seven values that can be passed between Android components through a
 * Parcel and printed with toString. Getters and setters store and return values unchanged.
 * writeToParcel and the Parcel constructor form a pair that must agree on field order and type,
 * and CREATOR ties that constructor to the framework.
 */
package com.velneria.partywork.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class RankingEntity  implements Parcelable {

    /**
     * Quotes every value, including the int dzcount, so a count of 3 prints as dzcount='3' and an
     * unset string prints as 'null'.
     */
    @Override
    public String toString() {
        return "RankingEntity{" +
                "name='" + name + '\'' +
                ", imageHead='" + imageHead + '\'' +
                ", totalHours='" + totalHours + '\'' +
                ", dzcount='" + dzcount + '\'' +
                ", id='" + id + '\'' +
                ", starCount='" + starCount + '\'' +
                ", isPraiseForToday='" + isPraiseForToday + '\'' +
                '}';
    }

    private String isPraiseForToday;
    private String starCount;
    private String id;
    /**
     * The only int field: it defaults to 0 and is written with writeInt, unlike the six strings.
     */
    private int dzcount;
    private String name;
    private String imageHead;
    private String totalHours;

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

    public String getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(String totalHours) {
        this.totalHours = totalHours;
    }

    public RankingEntity() {
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order name, imageHead, totalHours, dzcount, id, starCount, isPraiseForToday,
     * which differs from the declaration order. The Parcel constructor must read in that same
     * order and must read dzcount with readInt, or every later value lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.imageHead);
        dest.writeString(this.totalHours);
        dest.writeInt(this.dzcount);
        dest.writeString(this.id);
        dest.writeString(this.starCount);
        dest.writeString(this.isPraiseForToday);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote, and a null string written for an unset
     * field reads back as null.
     */
    protected RankingEntity(Parcel in) {
        this.name = in.readString();
        this.imageHead = in.readString();
        this.totalHours = in.readString();
        this.dzcount = in.readInt();
        this.id = in.readString();
        this.starCount = in.readString();
        this.isPraiseForToday = in.readString();
    }

    /**
     * createFromParcel rebuilds an entity through the protected constructor, and newArray returns
     * an array of the given length with every slot null.
     */
    public static final Creator<RankingEntity> CREATOR = new Creator<RankingEntity>() {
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
