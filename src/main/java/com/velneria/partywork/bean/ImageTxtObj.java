/*
 * Holds a text string and an int, and lets Android pass the pair between components as a Parcel.
 * writeToParcel writes textContent and then textImage, and CREATOR hands the parcel to the Parcel
 * constructor, which reads them back in that same order.
 */
package com.velneria.partywork.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageTxtObj implements Parcelable {
    private String textContent;
    private int textImage;
    /**
     * Must read in the order writeToParcel writes. Swapping the two reads would misread the
     * parcel.
     */
    protected ImageTxtObj(Parcel in) {
        textContent = in.readString();
        textImage = in.readInt();
    }

    public ImageTxtObj() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(textContent);
        dest.writeInt(textImage);
    }


    @Override
    public int describeContents() {
        return 0;
    }
    public static final Creator<ImageTxtObj> CREATOR = new Creator<ImageTxtObj>() {
        @Override
        public ImageTxtObj createFromParcel(Parcel in) {
            return new ImageTxtObj(in);
        }

        @Override
        public ImageTxtObj[] newArray(int size) {
            return new ImageTxtObj[size];
        }
    };

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public int getTextImage() {
        return textImage;
    }

    public void setTextImage(int textImage) {
        this.textImage = textImage;
    }
}
