/*
 * Holds one service item with its QR code image path, contact person and phone, and makes it an
 * Android Parcelable. writeToParcel writes the five strings in field order, and the Parcel
 * constructor, which CREATOR calls, reads them back in that same order.
 */
package com.velneria.partywork.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One service item with its official-account QR code, contact person and phone.
 */
public class QrCodeBean implements Parcelable {
    private String item;
    private String name;
    private String personnel;
    private String phone;
    private String qrCodePath;

    public String getItem() {
        return item;
    }

    public String getName() {
        return name;
    }

    public String getPersonnel() {
        return personnel;
    }

    public String getPhone() {
        return phone;
    }

    public String getQrCodePath() {
        return qrCodePath;
    }

    public QrCodeBean() {
    }

    /**
     * The reads must stay in the order item, name, personnel, phone, qrCodePath to match
     * writeToParcel. Swapping two reads would put values into the wrong fields without any error,
     * because every field is a string.
     */
    protected QrCodeBean(Parcel in) {
        item = in.readString();
        name = in.readString();
        personnel = in.readString();
        phone = in.readString();
        qrCodePath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(item);
        dest.writeString(name);
        dest.writeString(personnel);
        dest.writeString(phone);
        dest.writeString(qrCodePath);
    }

    public static final Creator<QrCodeBean> CREATOR = new Creator<QrCodeBean>() {
        @Override
        public QrCodeBean createFromParcel(Parcel source) {
            return new QrCodeBean(source);
        }

        @Override
        public QrCodeBean[] newArray(int size) {
            return new QrCodeBean[size];
        }
    };
}
