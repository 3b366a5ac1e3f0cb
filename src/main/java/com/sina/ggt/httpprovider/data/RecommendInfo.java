/*
 * Holds one recommended news item, nesting its attribute and author objects along with counts,
 * times, ranking numbers and column and label lists. As a Parcelable it writes and reads a fixed
 * sequence of fields, and the nested attribute and author go in as Parcelables of their own.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @Description 推荐信息
 */

public class RecommendInfo implements Parcelable {

    public RecommendAttr attribute;
    public RecommendAuthor author;
    public long baseHitCount;
    public long basePraisesCount;
    public List<String> columnCodes;
    public long hitCount;
    public String newsId;
    public String introduction;
    public long praisesCount;
    public long showTime;
    public long sortTimestamp;
    public long publishTime;
    public String source;
    public String title;
    public int topNum;
    public int topStatus;
    public List<RecommendColum> columnBeans;
    public List<RecommendLabel> labels;
    public boolean isLoadedVideoUrl;
    public HightLightFields hightlightFields;

    /**
     * Reads fields in the order writeToParcel writes them. columnBeans, labels, isLoadedVideoUrl
     * and hightlightFields are neither written nor read, so an instance rebuilt from a parcel has
     * them null or false.
     */
    protected RecommendInfo(Parcel in) {
        // Each nested object is read with its own class's loader so the platform can find its
        // CREATOR; a null written on the other side comes back as null.
        attribute = in.readParcelable(RecommendAttr.class.getClassLoader());
        author = in.readParcelable(RecommendAuthor.class.getClassLoader());
        baseHitCount = in.readLong();
        basePraisesCount = in.readLong();
        columnCodes = in.createStringArrayList();
        hitCount = in.readLong();
        newsId = in.readString();
        introduction = in.readString();
        praisesCount = in.readLong();
        showTime = in.readLong();
        sortTimestamp = in.readLong();
        publishTime = in.readLong();
        source = in.readString();
        title = in.readString();
        topNum = in.readInt();
        topStatus = in.readInt();
    }

    public static final Creator<RecommendInfo> CREATOR = new Creator<RecommendInfo>() {
        @Override
        public RecommendInfo createFromParcel(Parcel in) {
            return new RecommendInfo(in);
        }

        @Override
        public RecommendInfo[] newArray(int size) {
            return new RecommendInfo[size];
        }
    };

    /**
     * Empty constructor for building an instance without a parcel, leaving every field at its
     * default.
     */
    public RecommendInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(attribute, flags);
        parcel.writeParcelable(author, flags);
        parcel.writeLong(baseHitCount);
        parcel.writeLong(basePraisesCount);
        parcel.writeStringList(columnCodes);
        parcel.writeLong(hitCount);
        parcel.writeString(newsId);
        parcel.writeString(introduction);
        parcel.writeLong(praisesCount);
        parcel.writeLong(showTime);
        parcel.writeLong(sortTimestamp);
        parcel.writeLong(publishTime);
        parcel.writeString(source);
        parcel.writeString(title);
        parcel.writeInt(topNum);
        parcel.writeInt(topStatus);
    }
}
