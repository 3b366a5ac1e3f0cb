/*
 * Wraps a single tag name as a Parcelable. Only name is written and read, so the parcel holds one
 * string; a new field must be added to both writeToParcel and the Parcel constructor at the same
 * position.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tag of a plate's element stock.
 */
public class TagsBean implements Parcelable {
    public String name;

    public TagsBean() {
    }

    protected TagsBean(Parcel in) {
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TagsBean> CREATOR = new Creator<TagsBean>() {
        @Override
        public TagsBean createFromParcel(Parcel in) {
            return new TagsBean(in);
        }

        @Override
        public TagsBean[] newArray(int size) {
            return new TagsBean[size];
        }
    };
}
