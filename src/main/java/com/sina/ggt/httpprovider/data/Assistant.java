package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Assistant implements Parcelable {

    public int id;
    public String name;//小助手名称
    public String avatar;//小助手头像

    /**
     * Reads id, name, then avatar, in the order writeToParcel writes them. Changing one side alone
     * shifts every later read.
     */
    protected Assistant(Parcel in) {
        id = in.readInt();
        name = in.readString();
        avatar = in.readString();
    }

    /**
     * No-arg constructor for instances built outside a parcel.
     */
    public Assistant() {

    }

    public static final Creator<Assistant> CREATOR = new Creator<Assistant>() {
        @Override
        public Assistant createFromParcel(Parcel in) {
            return new Assistant(in);
        }

        @Override
        public Assistant[] newArray(int size) {
            return new Assistant[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(avatar);
    }
}
