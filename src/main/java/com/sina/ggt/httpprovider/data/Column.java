/*
 * Column record with id, title, status, type and tag that can travel through a Parcel, plus a
 * check for whether its tag marks a live column.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Column implements Parcelable {

    public int id;
    public String title;
    public String status;
    public String type;
    public String tag;

    /**
     * 直播tag
     */
    public boolean isLiveTag(){
        // The literal is the receiver of equals, so a null tag returns false instead of throwing,
        // and any other spelling also returns false.
        return "直播".equals(tag);
    }

    /**
     * Reads id, then the four strings, in the order writeToParcel writes them; this is the only
     * constructor.
     */
    protected Column(Parcel in) {
        id = in.readInt();
        title = in.readString();
        status = in.readString();
        type = in.readString();
        tag = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(status);
        dest.writeString(type);
        dest.writeString(tag);
    }

    public static final Creator<Column> CREATOR = new Creator<Column>() {
        @Override
        public Column createFromParcel(Parcel in) {
            return new Column(in);
        }

        @Override
        public Column[] newArray(int size) {
            return new Column[size];
        }
    };
}
