/*
 * A Parcelable holder for a URI plus an optional name, flag, key, UUID, tag, URI array and extras
 * Bundle. It is built directly or through the two static factories and passed through a Parcel.
 * The Parcel constructor and writeToParcel must keep the same field order, which differs from
 * declaration order: flag, uri, name, key, uuid, tag, uris, extras.
 */
package com.nortevio.ngt.player;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

public class UriParam implements Parcelable {

    public String name;
    public boolean flag;
    public String uri;
    public UUID uuid;
    public String key;
    public String tag;
    public String[] uris;
    public Bundle extras;

    public UriParam() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, so changing one without the
     * other misreads every later field.
     */
    protected UriParam(Parcel in) {
        // The flag travels as a byte, where 1 means true and 0 means false.
        flag = in.readByte() != 0;
        uri = in.readString();
        name = in.readString();
        key = in.readString();
        uuid = (UUID) in.readSerializable();
        tag = in.readString();
        uris = in.createStringArray();
        extras = in.readBundle();
    }

    public static UriParam fromUri(String uri) {
        UriParam uriParam = new UriParam();
        uriParam.uri = uri;
        return uriParam;
    }

    /**
     * Unlike fromUri, this also sets flag; every other field stays null.
     */
    public static UriParam fromUriAndFlag(String uri, boolean flag) {
        UriParam uriParam = new UriParam();
        uriParam.uri = uri;
        uriParam.flag = flag;
        return uriParam;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (flag ? 1 : 0));
        dest.writeString(uri);
        dest.writeString(name);
        dest.writeString(key);
        dest.writeSerializable(uuid);
        dest.writeString(tag);
        dest.writeStringArray(uris);
        dest.writeBundle(extras);
    }

    public static final Parcelable.Creator<UriParam> CREATOR = new Parcelable.Creator<UriParam>() {
        @Override
        public UriParam createFromParcel(Parcel in) {
            return new UriParam(in);
        }

        @Override
        public UriParam[] newArray(int size) {
            return new UriParam[size];
        }
    };
}
