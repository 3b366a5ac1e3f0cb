/*
 * Describes a list entry by name, symbol, market, exchange and an up/down flag string, and passes
 * it between Android components through Parcelable. Instances come from the no-argument
 * constructor with setters, from a Stock through buildIndustry, or as fixed Hong Kong or US sector
 * entries. The order in writeToParcel must match the read order in the Parcel constructor.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Industry implements Parcelable {

    private String name;
    private String symbol;
    private String market;
    private String exchange;
    private String upDown;

    public Industry() {
    }

    /**
     * Reads the five strings in exactly the order writeToParcel writes them; reordering either
     * side shifts every field.
     */
    protected Industry(Parcel in) {
        name = in.readString();
        symbol = in.readString();
        market = in.readString();
        exchange = in.readString();
        upDown = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getMarket() {
        return market;
    }

    /**
     * Joins symbol and market with a dot; for example, symbol "HKSECTOR" and market "HKSECTOR"
     * give "HKSECTOR.HKSECTOR".
     */
    public String getCodeMarket() {
        return symbol + '.' + market;
    }

    public String getExchange() {
        return exchange;
    }

    public String getUpDown() {
        return upDown;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setUpDown(String upDown) {
        this.upDown = upDown;
    }

    /**
     * Copies name, exchange, market and symbol from the stock, which must be non-null. An upDown
     * of true becomes "1", false becomes "0", and null leaves the field null.
     */
    public static Industry buildIndustry(Stock stock, Boolean upDown) {
        Industry industry = new Industry();
        industry.name = stock.name;
        industry.exchange = stock.exchange;
        industry.market = stock.market;
        industry.symbol = stock.symbol;

        if (upDown != null) {
            industry.upDown = upDown ? "1" : "0";
        }

        return industry;
    }

    /**
     * Builds the Hong Kong sector entry, whose market value is one that Stock.isPlate recognizes.
     * A non-null flag sets upDown and picks one of two fixed ranking labels as the name, while
     * null gives a generic label and leaves upDown null.
     */
    public static Industry buildHKPlaceIndustry(Boolean upDown) {
        Industry industry = new Industry();
        industry.exchange = "HKEX";
        industry.market = "HKSECTOR";
        industry.symbol = "HKSECTOR";

        if (upDown != null) {
            industry.name = upDown ? "港股板块涨幅榜" : "港股板块跌幅榜";
            industry.upDown = upDown ? "1" : "0";
        } else {
            industry.name = "港股板块";
        }

        return industry;
    }

    /**
     * Works like buildHKPlaceIndustry but uses the US exchange and sector market values.
     */
    public static Industry buildUSPlaceIndustry(Boolean upDown) {
        Industry industry = new Industry();
        industry.exchange = "US";
        industry.market = "USSECTOR";
        industry.symbol = "USSECTOR";

        if (upDown != null) {
            industry.name = upDown ? "美股板块涨幅榜" : "美股板块跌幅榜";
            industry.upDown = upDown ? "1" : "0";
        } else {
            industry.name = "美股板块";
        }

        return industry;
    }

    @Override
    public String toString() {
        return "Industry{" +
                "name='" + name + '\'' +
                ", symbol='" + symbol + '\'' +
                ", market='" + market + '\'' +
                ", exchange='" + exchange + '\'' +
                ", upDown='" + upDown + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.symbol);
        dest.writeString(this.market);
        dest.writeString(this.exchange);
        dest.writeString(this.upDown);
    }

    public static final Creator<Industry> CREATOR = new Creator<Industry>() {
        @Override
        public Industry createFromParcel(Parcel in) {
            return new Industry(in);
        }

        @Override
        public Industry[] newArray(int size) {
            return new Industry[size];
        }
    };
}
