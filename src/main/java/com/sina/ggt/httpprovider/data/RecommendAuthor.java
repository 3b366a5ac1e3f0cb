/*
 * Describes a recommended author and makes it Parcelable so it can travel between Android
 * components. The Parcel constructor reads, and writeToParcel writes, strings, an int status and
 * an int array in one shared order, and CREATOR rebuilds instances for the platform.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 推荐作者
 */

public class RecommendAuthor implements Parcelable {

    /**
     * Three distinct function-type codes; this class never compares functionTypeList against them.
     */
    public static final int FUNCTION_TYPE_ALL = 1;
    public static final int FUNCTION_TYPE_VIDEO = 2;
    public static final int FUNCTION_TYPE_LIVE = 3;
    
    public String groupCode;
    public String id;
    public String introduction;
    public String logo;
    public String name;
    public int status;
    public int[] functionTypeList;
    public String businessType;

    public RecommendAuthor() {
        
    }

    /**
     * Order must mirror writeToParcel: status sits between name and functionTypeList as a raw int,
     * and the array is read with createIntArray to pair with writeIntArray, so moving either one
     * shifts every later field.
     */
    protected RecommendAuthor(Parcel in) {
        groupCode = in.readString();
        id = in.readString();
        introduction = in.readString();
        logo = in.readString();
        name = in.readString();
        status = in.readInt();
        functionTypeList = in.createIntArray();
        businessType = in.readString();
    }

    public static final Creator<RecommendAuthor> CREATOR = new Creator<RecommendAuthor>() {
        @Override
        public RecommendAuthor createFromParcel(Parcel in) {
            return new RecommendAuthor(in);
        }

        @Override
        public RecommendAuthor[] newArray(int size) {
            return new RecommendAuthor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(groupCode);
        parcel.writeString(id);
        parcel.writeString(introduction);
        parcel.writeString(logo);
        parcel.writeString(name);
        parcel.writeInt(status);
        parcel.writeIntArray(functionTypeList);
        parcel.writeString(businessType);
    }

}
