/*
 * Carries seven string attributes of a recommended item and lets Android pass them between
 * components as a Parcelable. The write method and the Parcel constructor handle the same fields
 * in the same order, and CREATOR is what the platform calls to rebuild an instance from that
 * stream.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 推荐属性类
 */

public class RecommendAttr implements Parcelable {

    public static final String VIDEO_TYPE_NORMAL = "1";
    
    public String videoSource;
    public String dataType;
    public String circleNewsId;
    public String articleVideo;
    public String imageUrl;
    public String videoDuration;
    public String bgImageUrl;

    public RecommendAttr() {

    }

    /**
     * Reads must follow exactly the order writeToParcel writes, since a parcel holds no field
     * names; a new field has to be added at the same position in both.
     */
    protected RecommendAttr(Parcel in) {
        videoSource = in.readString();
        dataType = in.readString();
        circleNewsId = in.readString();
        articleVideo = in.readString();
        imageUrl = in.readString();
        videoDuration = in.readString();
        bgImageUrl = in.readString();
    }

    public static final Creator<RecommendAttr> CREATOR = new Creator<RecommendAttr>() {
        @Override
        public RecommendAttr createFromParcel(Parcel in) {
            return new RecommendAttr(in);
        }

        @Override
        public RecommendAttr[] newArray(int size) {
            return new RecommendAttr[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(videoSource);
        parcel.writeString(dataType);
        parcel.writeString(circleNewsId);
        parcel.writeString(articleVideo);
        parcel.writeString(imageUrl);
        parcel.writeString(videoDuration);
        parcel.writeString(bgImageUrl);
    }

}
