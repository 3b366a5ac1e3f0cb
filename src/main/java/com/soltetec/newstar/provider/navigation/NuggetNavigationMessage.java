/*
 * Parcelable carrier for a navigation target: a NavigationRoute plus a string params map. The
 * route crosses the parcel as its enum ordinal, with -1 for null, and params as a Serializable
 * HashMap. getTypeCode exposes the route's code, or 0 when no route is set.
 */
package com.soltetec.newstar.provider.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class NuggetNavigationMessage implements Parcelable {
    public NavigationRoute route;
    public HashMap<String,String> params;

    public int getTypeCode() {
        if (route == null) {
            return 0;
        }
        return route.getCode();
    }

    /**
     * Must read in the same order writeToParcel writes: an int, then the Serializable. The ordinal
     * indexes NavigationRoute.values(), so writer and reader need the same enum order.
     */
    protected NuggetNavigationMessage(Parcel in) {
        int tmpRoute = in.readInt();
        this.route = tmpRoute == -1 ? null : NavigationRoute.values()[tmpRoute];
        this.params = (HashMap<String, String>) in.readSerializable();
    }

    public NuggetNavigationMessage() {
    }

    public static final Creator<NuggetNavigationMessage> CREATOR = new Creator<NuggetNavigationMessage>() {
        @Override
        public NuggetNavigationMessage createFromParcel(Parcel in) {
            return new NuggetNavigationMessage(in);
        }

        @Override
        public NuggetNavigationMessage[] newArray(int size) {
            return new NuggetNavigationMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 marks a missing route, because every real ordinal is 0 or greater.
        dest.writeInt(this.route == null ? -1 : this.route.ordinal());
        dest.writeSerializable(this.params);
    }
}
