/*
 * Parcelable holder of one path string.
 */
package com.velneria.partywork.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UpiamgesObj implements Parcelable {
    public String path;

    /**
     * Android uses this static CREATOR to rebuild instances; newArray returns an array of nulls.
     */
    public static final Creator<UpiamgesObj> CREATOR = new Creator<UpiamgesObj>() {
        @Override
        public UpiamgesObj createFromParcel(Parcel in) {
            return new UpiamgesObj(in);
        }

        @Override
        public UpiamgesObj[] newArray(int size) {
            return new UpiamgesObj[size];
        }
    };

    public UpiamgesObj() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only path is written; the Parcel constructor must read fields in this same order, so
        // adding a field means changing both.
        dest.writeString(path);
    }

    protected UpiamgesObj(Parcel in) {
        path = in.readString();
    }

}
