/*
 * Holds the title, text, image and link of one share. It is built through chained constructors or
 * rebuilt from a Parcel. It also maps a numeric share type to a ShareSDK platform name.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, or every
 * field after the first mismatch lands in the wrong slot.
 */
package com.soltetec.newstar.module.webview.data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.soltetec.newstar.provider.data.INoproguard;

public class Share implements Parcelable,INoproguard {
    public boolean immediately; //是否立即分享
    public String title;
    public String content;
    public String imageUrl;
    public String path;
    /**
     * Read by getPlatByType: 0 and 1 pick the two WeChat targets, and any other value is treated
     * like 0.
     */
    public int type;
    public String imagePath;
    public String url;
    public boolean imageWithDowloadCode;

    public Share(String title, String content) {
        this.title = title;
        this.content = content;
    }
    public Share(String title, String content, String url) {
        this(title, content);
        this.url = url;
    }
    public Share(String title, String content, String url, String imageUrl) {
        this(title, content, url);
        this.imageUrl = imageUrl;
    }

    /**
     * Field order mirrors writeToParcel: immediately, title, content, imageUrl, url, type, path,
     * imagePath, imageWithDowloadCode. Each boolean travels as one byte, with nonzero meaning
     * true.
     */
    protected Share(Parcel in) {
        immediately = in.readByte() != 0;
        title = in.readString();
        content = in.readString();
        imageUrl = in.readString();
        url = in.readString();
        type = in.readInt();
        path = in.readString();
        imagePath = in.readString();
        imageWithDowloadCode = in.readByte() != 0;
    }

    /**
     * Changes this instance and returns it, so it can be chained right after a constructor.
     */
    public Share withUrl(String url) {
        this.url = url;
        return this;
    }

    public static final Creator<Share> CREATOR = new Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel in) {
            return new Share(in);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (immediately ? 1 : 0));
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(imageUrl);
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeString(path);
        dest.writeString(imagePath);
        dest.writeByte((byte) (imageWithDowloadCode ? 1 : 0));
    }

    /**
     * Unknown types, negative ones included, fall to the default and give Wechat.NAME, so the
     * result is never null.
     */
    public static String getPlatByType(int type) {
        String p ;
        switch (type) {
            case 0:
                p = Wechat.NAME;
                break;
            case 1:
                p = WechatMoments.NAME;
                break;
            default:
                p = Wechat.NAME;
                break;
        }
        return p;
    }
}
