/*
 * Models a home-screen response parsed with Gson, where a message and code wrap a Result. The
 * Result holds a list of StockHot entries, a Permission and an optional-stock count. Blacklist
 * pairs list text and images with a plain Stock summary. StockHot is Parcelable: it writes five
 * strings and then its nested stock, and its Parcel constructor reads them back in that same
 * order.
 */
package com.sina.ggt.httpprovider.data.godeye;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GodEyeHomeResult {

    public String msg;
    @SerializedName("result")
    public Result result;
    public int code;
    /**
     * Plain stock summary used by Blacklist; distinct from the com.lorneza.data.Stock carried by
     * StockHot.
     */
    public static class Stock {

        public String market;
        public String code;
        public String name;
        public double price;
        public double profit;
        public String exchange;
        public String ei;
        public int riskCount;
    }

    public static class Blacklist {

        public String content;
        public long updateTime;
        @SerializedName("stock")
        public Stock stock;
        public String listTitle;
        public String categoryCode;
        public String listImage;
    }

    public static class Result {

        @SerializedName("stockHot")
        public List<StockHot> stockHot;
        @SerializedName("permission")
        public Permission permission;
        public int optionalCount;
    }

    public static class StockHot implements Parcelable {

        public com.lorneza.data.Stock stock;
        public String exchange;
        public String ei;
        public String market;
        public String name;
        public String code;


        /**
         * Declaring the Parcel constructor removes Java's implicit default one, so this empty
         * constructor keeps direct construction and Gson's no-argument instantiation available.
         */
        public StockHot() {
        }


        protected StockHot(Parcel in) {
            ei = in.readString();
            exchange = in.readString();
            market = in.readString();
            code = in.readString();
            name = in.readString();
            // The nested stock is read last, with its own class loader, to match writeParcelable
            // being the final write.
            stock = in.readParcelable(com.lorneza.data.Stock.class.getClassLoader());
        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
           // The order ei, exchange, market, code, name, then stock must stay in step with the
           // Parcel constructor, or values land in the wrong fields.
           dest.writeString(ei);
            dest.writeString(exchange);
            dest.writeString(market);
            dest.writeString(code);
            dest.writeString(name);
            dest.writeParcelable(stock, flags);
        }

        /**
         * CREATOR rebuilds instances through the Parcel constructor and sizes typed arrays for
         * Android's Parcelable machinery.
         */
        public static final Creator<StockHot> CREATOR = new Creator<StockHot>() {
            @Override
            public StockHot createFromParcel(Parcel in) {
                return new StockHot(in);
            }

            @Override
            public StockHot[] newArray(int size) {
                return new StockHot[size];
            }
        };


    }
}
