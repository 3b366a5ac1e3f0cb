package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Holds short-selling details as public string fields and passes them between Android components
 * through Parcelable. writeToParcel writes the nine strings in the same order the Parcel
 * constructor reads them.
 */
public class ShortDetail implements Parcelable {
    public String trader;
    public String currency;
    public String contract;
    public String isin;
    public String rebate;
    public String fee_rate;
    public String fee_rate_desc;
    public String available;
    public String last_modified_time;

    public ShortDetail() {
    }

    protected ShortDetail(Parcel in) {
        trader = in.readString();
        currency = in.readString();
        contract = in.readString();
        isin = in.readString();
        rebate = in.readString();
        fee_rate = in.readString();
        fee_rate_desc = in.readString();
        available = in.readString();
        last_modified_time = in.readString();
    }

    public static final Creator<ShortDetail> CREATOR = new Creator<ShortDetail>() {
        @Override
        public ShortDetail createFromParcel(Parcel in) {
            return new ShortDetail(in);
        }

        @Override
        public ShortDetail[] newArray(int size) {
            return new ShortDetail[size];
        }
    };

    /**
     * Parses available as a double and reports whether it is above zero. A null value makes
     * Double.valueOf throw NullPointerException and unparsable text throws NumberFormatException;
     * both give false. For example, "250" gives true, while "0", "abc" and "NaN" give false, the
     * last because NaN compares false.
     */
    public boolean canShort() {
        try {
            double d = Double.valueOf(available);
            return d > 0;
        } catch (NumberFormatException | NullPointerException e) {
        }

        return false;
    }

    /**
     * TextUtils.equals accepts a null trader and returns false in that case.
     */
    public boolean isIBTrader() {
        return TextUtils.equals("IB", trader);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trader);
        dest.writeString(currency);
        dest.writeString(contract);
        dest.writeString(isin);
        dest.writeString(rebate);
        dest.writeString(fee_rate);
        dest.writeString(fee_rate_desc);
        dest.writeString(available);
        dest.writeString(last_modified_time);
    }
}
