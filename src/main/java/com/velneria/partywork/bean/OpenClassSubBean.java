/*
 * Carries one open class subject through a Parcel as two strings, id then name; the Parcel
 * constructor reads them in the order writeToParcel writes them. Unlike OpenClassBean it does not
 * extend BaseBean.
 */
package com.velneria.partywork.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One open class subject; the class screen receives it as a Parcelable.
 */
public class OpenClassSubBean implements Parcelable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public OpenClassSubBean() {
    }

    /**
     * Both values are strings, so swapping these reads would not fail but would silently exchange
     * id and name.
     */
    protected OpenClassSubBean(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    /**
     * Android finds this field by the name CREATOR; createFromParcel delegates to the protected
     * constructor.
     */
    public static final Creator<OpenClassSubBean> CREATOR = new Creator<OpenClassSubBean>() {
        @Override
        public OpenClassSubBean createFromParcel(Parcel source) {
            return new OpenClassSubBean(source);
        }

        @Override
        public OpenClassSubBean[] newArray(int size) {
            return new OpenClassSubBean[size];
        }
    };
}
