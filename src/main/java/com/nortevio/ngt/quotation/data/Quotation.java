/*
 * Holds one pushed quote as public fields that Gson fills from a frame's data, and carries it
 * between Android components as a Parcelable. The parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so the two must change together. The state enum travels as its
 * ordinal, with -1 for null. The helpers join market and code into the market code, read the
 * selected price as a number and build a date-time from the date and time strings. copy puts every
 * field into a new or existing instance.
 */
package com.nortevio.ngt.quotation.data;

import android.text.TextUtils;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * The real-time quote of one stock or index as the quotation socket pushes it (topic: its market
 * code, e.g. "sh600000"). Prices are in the stock's currency, volumn in shares (indexes: lots).
 */
public class Quotation implements Parcelable {

    /**
     * The parcel form stores these ordinals, so reordering or inserting constants changes what an
     * already parceled value reads back as.
     */
    public enum STATE {
        NORMAL,
        NO_IN_MARKET,
        EXIT_MARKET,
        NO_DATA,
        SUSPEND
    }

    public String name;
    public String code;
    public String market;
    public String exchange;
    /**
     * the stock's id in the quote system
     */
    public String ei;
    public boolean isTop;
    public float now;
    public float close;
    public float open;
    public float high;
    public float low;
    public float volumn;
    public double money;
    public double upDown;
    public double upDownPercent;
    public STATE state;
    public String date;
    public String time;
    public String selectDate;
    public String selectPrice;
    public String je;
    public String jzb;
    public boolean isAdd;

    public Quotation() {
    }

    /**
     * Reads in the same order writeToParcel writes. Each boolean comes back from a single byte,
     * where any non-zero value means true.
     */
    protected Quotation(Parcel in) {
        name = in.readString();
        code = in.readString();
        market = in.readString();
        exchange = in.readString();
        ei = in.readString();
        isTop = in.readByte() != 0;
        now = in.readFloat();
        close = in.readFloat();
        open = in.readFloat();
        high = in.readFloat();
        low = in.readFloat();
        volumn = in.readFloat();
        money = in.readDouble();
        upDown = in.readDouble();
        upDownPercent = in.readDouble();
        int stateIndex = in.readInt();
        // The -1 written for a null state maps back to null. Any other value indexes values(), so
        // it must be an ordinal from this same enum order.
        state = stateIndex < 0 ? null : STATE.values()[stateIndex];
        date = in.readString();
        time = in.readString();
        selectDate = in.readString();
        selectPrice = in.readString();
        je = in.readString();
        jzb = in.readString();
        isAdd = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(market);
        dest.writeString(exchange);
        dest.writeString(ei);
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeFloat(now);
        dest.writeFloat(close);
        dest.writeFloat(open);
        dest.writeFloat(high);
        dest.writeFloat(low);
        dest.writeFloat(volumn);
        dest.writeDouble(money);
        dest.writeDouble(upDown);
        dest.writeDouble(upDownPercent);
        // A null state is written as -1, which the parcel constructor turns back into null.
        dest.writeInt(state == null ? -1 : state.ordinal());
        dest.writeString(date);
        dest.writeString(time);
        dest.writeString(selectDate);
        dest.writeString(selectPrice);
        dest.writeString(je);
        dest.writeString(jzb);
        dest.writeByte((byte) (isAdd ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Quotation> CREATOR = new Creator<Quotation>() {
        @Override
        public Quotation createFromParcel(Parcel in) {
            return new Quotation(in);
        }

        @Override
        public Quotation[] newArray(int size) {
            return new Quotation[size];
        }
    };

    /**
     * A null part counts as empty: market "sh" and code "600000" give "sh600000", and code
     * "600000" with a null market gives "600000".
     */
    public String getMarketCode() {
        return (market == null ? "" : market) + (code == null ? "" : code);
    }

    /**
     * Returns 0 both for a null or empty selectPrice and for text that is not a number. For
     * example, "12.5" gives 12.5f and "abc" gives 0, so a result of 0 alone cannot tell a missing
     * price from a price of zero.
     */
    public float getSelectPrice() {
        if (TextUtils.isEmpty(selectPrice)) {
            return 0;
        }
        try {
            return Float.parseFloat(selectPrice);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * date "yyyy-MM-dd" and time "HH:mm:ss"; now when the date is missing.
     */
    public DateTime getDateTime() {
        if (TextUtils.isEmpty(date)) {
            return DateTime.now();
        }
        // A missing time is read as midnight of the given date. The result is parsed in the
        // default time zone because the pattern carries no zone.
        String text = TextUtils.isEmpty(time) ? date + " 00:00:00" : date + " " + time;
        return DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(text);
    }

    /**
     * Shares the string and enum references of this instance, which are immutable, so reassigning
     * a field of the copy leaves the source untouched.
     */
    public Quotation copy() {
        Quotation q = new Quotation();
        q.copy(this);
        return q;
    }

    /**
     * Takes every field of the other quotation, in place.
     */
    public void copy(Quotation o) {
        name = o.name;
        code = o.code;
        market = o.market;
        exchange = o.exchange;
        ei = o.ei;
        isTop = o.isTop;
        now = o.now;
        close = o.close;
        open = o.open;
        high = o.high;
        low = o.low;
        volumn = o.volumn;
        money = o.money;
        upDown = o.upDown;
        upDownPercent = o.upDownPercent;
        state = o.state;
        date = o.date;
        time = o.time;
        selectDate = o.selectDate;
        selectPrice = o.selectPrice;
        je = o.je;
        jzb = o.jzb;
        isAdd = o.isAdd;
    }
}
