/*
 * Holds one pushed US index, which Gson fills from a frame's data, and carries it between
 * components as a Parcelable. The parcel constructor reads in the order writeToParcel writes, so
 * the two must change together. The date travels as epoch milliseconds, with Long.MIN_VALUE
 * marking null. copy gives a field-by-field duplicate that shares the same DateTime.
 */
package com.nortevio.ngt.quotation.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;

/**
 * A US index (topic: "usidx_" + code).
 */
public class USIndex implements Parcelable {
    public String name;
    public String code;
    public String market;
    public String exchange;
    public double price;
    public double preClose;
    public double open;
    public double high;
    public double low;
    public double upDrop;
    public double upDropPercent;
    public long volume;
    /**
     * When filled from a frame, this is read by the DateTime adapter registered on
     * QuotationMessage.GSON, in the "yyyy-MM-dd HH:mm:ss" form.
     */
    public DateTime date;

    public USIndex() {
    }

    protected USIndex(Parcel in) {
        name = in.readString();
        code = in.readString();
        market = in.readString();
        exchange = in.readString();
        price = in.readDouble();
        preClose = in.readDouble();
        open = in.readDouble();
        high = in.readDouble();
        low = in.readDouble();
        upDrop = in.readDouble();
        upDropPercent = in.readDouble();
        volume = in.readLong();
        long dateMillis = in.readLong();
        // Long.MIN_VALUE is the marker writeToParcel uses for a null date. Any other value is
        // taken as epoch milliseconds and read in the default time zone.
        date = dateMillis == Long.MIN_VALUE ? null : new DateTime(dateMillis);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(market);
        dest.writeString(exchange);
        dest.writeDouble(price);
        dest.writeDouble(preClose);
        dest.writeDouble(open);
        dest.writeDouble(high);
        dest.writeDouble(low);
        dest.writeDouble(upDrop);
        dest.writeDouble(upDropPercent);
        dest.writeLong(volume);
        // Writes a null date as Long.MIN_VALUE, which the parcel constructor turns back into null.
        dest.writeLong(date == null ? Long.MIN_VALUE : date.getMillis());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<USIndex> CREATOR = new Creator<USIndex>() {
        @Override
        public USIndex createFromParcel(Parcel in) {
            return new USIndex(in);
        }

        @Override
        public USIndex[] newArray(int size) {
            return new USIndex[size];
        }
    };

    /**
     * Joda DateTime is immutable, so the copy and the source can hold the same date object, and
     * reassigning one's fields leaves the other unchanged.
     */
    public USIndex copy() {
        USIndex index = new USIndex();
        index.name = name;
        index.code = code;
        index.market = market;
        index.exchange = exchange;
        index.price = price;
        index.preClose = preClose;
        index.open = open;
        index.high = high;
        index.low = low;
        index.upDrop = upDrop;
        index.upDropPercent = upDropPercent;
        index.volume = volume;
        index.date = date;
        return index;
    }
}
