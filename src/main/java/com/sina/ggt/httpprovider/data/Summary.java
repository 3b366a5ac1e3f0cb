/*
 * Carries a title and content pair and parcels it for passing between Android components.
 * writeToParcel writes title and then content, and the Parcel constructor reads them back in that
 * same order, so swapping the order on one side swaps the two strings.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of a course's outline.
 */
public class Summary implements Parcelable {
    public String title;
    public String content;

    public Summary() {
    }

    protected Summary(Parcel in) {
        title = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Summary> CREATOR = new Creator<Summary>() {
        @Override
        public Summary createFromParcel(Parcel in) {
            return new Summary(in);
        }

        @Override
        public Summary[] newArray(int size) {
            return new Summary[size];
        }
    };
}
