/*
 * Holds the update server's answer and carries it between components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same six fields in the same order, and
 * Android uses CREATOR to rebuild the object from a parcel.
 */
package com.nortevio.updateapp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * What the update server answered: the newest version, its notes, whether it must be installed,
 * and where to download it. There is an update when the server gave a download url.
 */
public class UpdateAppResult implements Parcelable {

    public String appId;
    public String versionId;
    public String description;
    public long versionCode;
    public boolean forceUpdate;
    public String url;

    public UpdateAppResult() {
    }

    protected UpdateAppResult(Parcel in) {
        // Must read in exactly the order writeToParcel writes: appId, versionId, description,
        // versionCode, forceUpdate, url. A change in one needs the same change in the other.
        appId = in.readString();
        versionId = in.readString();
        description = in.readString();
        versionCode = in.readLong();
        // The boolean travels as one byte, 1 for true and 0 for false.
        forceUpdate = in.readByte() != 0;
        url = in.readString();
    }

    public boolean hasUpdate() {
        // A null or empty url both mean no update.
        return !TextUtils.isEmpty(url);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(versionId);
        dest.writeString(description);
        dest.writeLong(versionCode);
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<UpdateAppResult> CREATOR = new Creator<UpdateAppResult>() {
        @Override
        public UpdateAppResult createFromParcel(Parcel in) {
            return new UpdateAppResult(in);
        }

        @Override
        public UpdateAppResult[] newArray(int size) {
            return new UpdateAppResult[size];
        }
    };
}
