/*
 * Models a course-introduction response parsed with Gson, where a code, message and server time
 * wrap one CatalogData course record. CatalogData nests teacher, attribute and label beans, and
 * the attributes hold content chapters whose CourseSubBean entries are the playable sub-items.
 * Only CourseSubBean is Parcelable: it writes its fields in a fixed order that its Parcel
 * constructor reads back in the same order. It also carries three playback flags that start as
 * false.
 */
package com.sina.ggt.httpprovider.data.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseIntroduceData {

    public int code;
    public String msg;
    @SerializedName("data")
    public CatalogData data;
    public Long currentTime;

    public static class CatalogData {

        public String courseNo;
        public String name;
        public String coverImage;
        public String listImage;
        public String introductionImage;
        public int courseType;
        public int payment;
        public String priceUnit;
        public String introduction;
        public String shortIntroduction;
        public int baseViewNum;
        public long status;
        /**
         * teachers holds a single TeacherBean rather than a list, so the JSON value under this key
         * must be one object.
         */
        public TeacherBean teachers;
        public AttributeBean attributes;
        public List<LabelsBean> labels;
        public long updStartTime;
        public long updEndTime;
        public String updFrequency;
        public double price;
        public double voidPrice;
    }

    public static class TeacherBean {

        public String courseNo;
        public String name;
        public String teacherNo;
        public String logo;
        public String certification;
        public String introduction;
        public int status;
    }

    public static class AttributeBean {

        public String riskRank;
        public String courseStartTime;
        public String courseEndTime;
        /**
         * isBuy is a String, not a boolean, so it holds whatever text the response sends.
         */
        public String isBuy;
        public String shoppingNotice;
        public String suitableCrowd;
        public List<ContentBean> contents;
    }

    public static class LabelsBean {

        public String courseNo;
        public String labelCode;
        public String labelName;
    }

    public static class ContentBean {
        public String contentName;
        public String courseNo;
        public String parentNo;
        public List<CourseSubBean> courseSubs;
    }

    public static class CourseSubBean implements Parcelable {

        public String courseNo;
        public String parentNo;
        public String contentSubName;
        public long updTime;
        public String videoId;
        public String videoImage;
        public int sort;
        /**
         * canPlay, isPlaying and autoPlay start false. JSON sets them only if the payload has
         * matching keys, but they always travel through the Parcel.
         */
        public boolean canPlay = false;
        public boolean isPlaying = false;
        public boolean autoPlay = false;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.parentNo);
            dest.writeString(this.courseNo);
            dest.writeString(this.contentSubName);
            dest.writeLong(this.updTime);
            dest.writeString(this.videoImage);
            dest.writeString(this.videoId);
            dest.writeInt(this.sort);
            // Each boolean goes out as one byte, 1 for true and 0 for false; reading treats any
            // non-zero byte as true.
            dest.writeByte(this.canPlay ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
            dest.writeByte(this.autoPlay ? (byte) 1 : (byte) 0);
        }

        protected CourseSubBean(Parcel in) {
            this.parentNo = in.readString();
            this.courseNo = in.readString();
            this.contentSubName = in.readString();
            this.updTime = in.readLong();
            this.videoImage = in.readString();
            this.videoId = in.readString();
            this.sort = in.readInt();
            this.canPlay = in.readByte() != 0;
            this.isPlaying = in.readByte() != 0;
            this.autoPlay = in.readByte() != 0;
        }

        public static final Parcelable.Creator<CourseSubBean> CREATOR = new Parcelable.Creator<CourseSubBean>() {
            @Override
            public CourseSubBean createFromParcel(Parcel source) {
                return new CourseSubBean(source);
            }

            @Override
            public CourseSubBean[] newArray(int size) {
                return new CourseSubBean[size];
            }
        };
    }
}
