/*
 * Describes a teacher that can travel between Android components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, with the three booleans
 * packed as one byte each. CREATOR wires that constructor into the framework.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师: a teacher with fans and columns; bind tells whether the user subscribed.
 */
public class Professor implements Parcelable {
    public String id;
    public String name;
    public String avatar;
    public String introduce;
    public long totalFans;
    public boolean bind;
    public boolean canBind;
    public boolean liveStatus;
    /**
     * Starts as an empty list for hand-built instances. After a Parcel round trip, though, a null
     * list comes back null, because writeTypedList marks null and createTypedArrayList then
     * returns null.
     */
    public List<Column> columns = new ArrayList<>();

    public Professor() {
    }

    protected Professor(Parcel in) {
        id = in.readString();
        name = in.readString();
        avatar = in.readString();
        introduce = in.readString();
        totalFans = in.readLong();
        // Any non-zero byte reads as true, matching the 1 or 0 written for each boolean.
        bind = in.readByte() != 0;
        canBind = in.readByte() != 0;
        liveStatus = in.readByte() != 0;
        columns = in.createTypedArrayList(Column.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(introduce);
        dest.writeLong(totalFans);
        dest.writeByte((byte) (bind ? 1 : 0));
        dest.writeByte((byte) (canBind ? 1 : 0));
        dest.writeByte((byte) (liveStatus ? 1 : 0));
        dest.writeTypedList(columns);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Professor> CREATOR = new Creator<Professor>() {
        @Override
        public Professor createFromParcel(Parcel in) {
            return new Professor(in);
        }

        @Override
        public Professor[] newArray(int size) {
            return new Professor[size];
        }
    };
}
