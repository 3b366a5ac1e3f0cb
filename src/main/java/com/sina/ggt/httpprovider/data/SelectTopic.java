/*
 * Carries a topic's code, name, category, introduction and image as strings and makes them
 * Parcelable. writeToParcel and the Parcel constructor walk the five fields in the same order, and
 * CREATOR lets the platform rebuild single instances or arrays of them.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectTopic implements Parcelable {

    public String code;
    public String name;
    public String category;
    public String introduction;
    public String image;

    public SelectTopic() {
        
    }

    /**
     * All five fields are strings, so swapping two of them in only one of the methods would raise
     * no error and would quietly exchange their values.
     */
    protected SelectTopic(Parcel in) {
        code = in.readString();
        name = in.readString();
        category = in.readString();
        introduction = in.readString();
        image = in.readString();
    }

    public static final Creator<SelectTopic> CREATOR = new Creator<SelectTopic>() {
        @Override
        public SelectTopic createFromParcel(Parcel in) {
            return new SelectTopic(in);
        }

        @Override
        public SelectTopic[] newArray(int size) {
            return new SelectTopic[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(code);
        parcel.writeString(name);
        parcel.writeString(category);
        parcel.writeString(introduction);
        parcel.writeString(image);
    }

}
