/*
 * Describes a stock theme and passes it between Android components as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them: id, name, ratio,
 * upDownPercent, stocks. Changing one side alone misreads the doubles and strings that follow.
 */
package com.sina.ggt.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 概念题材 of a stock: its stocks as comma-separated codes.
 */
public class StockTheme implements Parcelable {
    public String id;
    public String name;
    public double ratio;
    public double upDownPercent;
    public String stocks;

    public StockTheme() {
    }

    protected StockTheme(Parcel in) {
        id = in.readString();
        name = in.readString();
        // Doubles have no null, so an unset ratio crosses the parcel as 0.0.
        ratio = in.readDouble();
        upDownPercent = in.readDouble();
        stocks = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeDouble(ratio);
        dest.writeDouble(upDownPercent);
        dest.writeString(stocks);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StockTheme> CREATOR = new Creator<StockTheme>() {
        @Override
        public StockTheme createFromParcel(Parcel in) {
            return new StockTheme(in);
        }

        @Override
        public StockTheme[] newArray(int size) {
            return new StockTheme[size];
        }
    };
}
