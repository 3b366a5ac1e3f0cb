/*
 * Course record read from JSON by Gson and passed between Android components as a Parcelable. A
 * Parcel has no field names, so the Parcel constructor and writeToParcel must handle the same
 * fields in the same order with the same encodings. Booleans travel as one byte, CourseState as
 * its ordinal or -1, and Assistant, Professor and the Summary list as parcelables. A new field has
 * to be added at the same position on both sides.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sina.ggt.httpprovider.data.e.CourseState;

import java.util.List;

public class CourseInfo implements Parcelable {
    public int id;
    public int pid;
    public int rid;
    public int sid;
    public String title;
    public String description;
    public String cover;
    public boolean shouldPay;


    /**
     * The JSON key status fills coursestate, so the wire name differs from the Java field name.
     */
    @SerializedName("status")
    public CourseState coursestate;

    public String video;
    public int aid;
    public int author;
    public int read;
    public int readBase;
    public int good;
    public int goodBase;
    public String series;
    public String createdAt;
    public String updatedAt;
    public String deletedAt;
    public Assistant assistant;
    public int readSum;
    public int goodSum; //点赞
    public boolean hasGood;
    public String show;
    public List<Summary> summary;
    public Professor professor;
    public int order;
    public int paidNum;
    public int paidBase;
    public boolean hasEnd;
    public int lastDay;
    public boolean hasPaid;//已支付

    public String activeTime;
    public String tags;//标签

    protected CourseInfo(Parcel in) {
        id = in.readInt();
        pid = in.readInt();
        rid = in.readInt();
        sid = in.readInt();
        title = in.readString();
        description = in.readString();
        cover = in.readString();
        // A byte of 0 means false and any other value means true, matching the 1 or 0 that
        // writeToParcel writes.
        shouldPay = in.readByte() != 0;
        // -1 marks a null state; any other number indexes CourseState.values(). Reordering or
        // removing enum constants changes what an already written parcel decodes to, and an
        // out-of-range number throws ArrayIndexOutOfBoundsException.
        int tmpCoursestate = in.readInt();
        coursestate = tmpCoursestate == -1 ? null : CourseState.values()[tmpCoursestate];
        video = in.readString();
        aid = in.readInt();
        author = in.readInt();
        read = in.readInt();
        readBase = in.readInt();
        good = in.readInt();
        goodBase = in.readInt();
        series = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        deletedAt = in.readString();
        // Uses Assistant's class loader to find its CREATOR; writeParcelable also records a null,
        // so a null assistant comes back as null.
        assistant = in.readParcelable(Assistant.class.getClassLoader());
        readSum = in.readInt();
        goodSum = in.readInt();
        hasGood = in.readByte() != 0;
        show = in.readString();
        // Builds a new ArrayList through Summary.CREATOR; with writeTypedList on the writing side,
        // a null list reads back as null.
        summary = in.createTypedArrayList(Summary.CREATOR);
        professor = in.readParcelable(Professor.class.getClassLoader());
        order = in.readInt();
        paidNum = in.readInt();
        paidBase = in.readInt();
        hasEnd = in.readByte() != 0;
        lastDay = in.readInt();
        hasPaid = in.readByte() != 0;
        activeTime = in.readString();
        tags = in.readString();
    }

    public CourseInfo() {

    }

    public static final Creator<CourseInfo> CREATOR = new Creator<CourseInfo>() {
        @Override
        public CourseInfo createFromParcel(Parcel in) {
            return new CourseInfo(in);
        }

        @Override
        public CourseInfo[] newArray(int size) {
            return new CourseInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(pid);
        dest.writeInt(rid);
        dest.writeInt(sid);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(cover);
        dest.writeByte((byte) (shouldPay ? 1 : 0));
        // Writes -1 for a null state so the reader can tell it apart from ordinal 0.
        dest.writeInt(coursestate == null ? -1 : coursestate.ordinal());
        dest.writeString(video);
        dest.writeInt(aid);
        dest.writeInt(author);
        dest.writeInt(read);
        dest.writeInt(readBase);
        dest.writeInt(good);
        dest.writeInt(goodBase);
        dest.writeString(series);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(deletedAt);
        dest.writeParcelable(assistant, flags);
        dest.writeInt(readSum);
        dest.writeInt(goodSum);
        dest.writeByte((byte) (hasGood ? 1 : 0));
        dest.writeString(show);
        dest.writeTypedList(summary);
        dest.writeParcelable(professor, flags);
        dest.writeInt(order);
        dest.writeInt(paidNum);
        dest.writeInt(paidBase);
        dest.writeByte((byte) (hasEnd ? 1 : 0));
        dest.writeInt(lastDay);
        dest.writeByte((byte) (hasPaid ? 1 : 0));
        dest.writeString(activeTime);
        dest.writeString(tags);
    }
}
