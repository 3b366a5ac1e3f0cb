/*
 * Holds the instrument a chart shows and derives display rules from it. getStock builds a fresh
 * Stock from the fields on every call, and getBondCategory uses it to pick the trading-hours
 * category that getDaySize turns into a count of minute bars. setMarketCode keeps id in step with
 * market and code, while assigning those public fields directly leaves id as it was. The Parcel
 * constructor and writeToParcel must keep the same field order, and copy duplicates every field.
 */
package com.nortevio.stock.chart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorneza.data.Stock;
import com.nortevio.stock.chart.util.QuoteFormatter;
import com.nortevio.stock.chart.util.TradingMinuteCounter;

/**
 * The instrument a chart shows: market and code (id is both in lower case, e.g. "sh600000"), its
 * type (0 Shanghai/Shenzhen, 1 Hong Kong, 2 US and futures), the previous close and the day's
 * range that the quotes keep up to date, and the flags the chart screens read.
 */
public class CategoryInfo implements Parcelable {
    public String id;
    public String market;
    public String code;
    public String name;
    public String exchange;
    public int type;
    public int ei;
    public float preClose;
    public float high;
    public float low;
    public double shareOut;
    public boolean showGkp;
    public boolean isPlate;
    public boolean isHkUsHsgt;
    public LineType lineType;

    public CategoryInfo() {
    }

    public void setMarketCode(String market, String code) {
        this.market = market;
        this.code = code;
        // Example: market "SH" and code "600000" give "sh600000"; a null part counts as empty.
        this.id = ((market == null ? "" : market) + (code == null ? "" : code)).toLowerCase();
    }

    public String getMarket() {
        // A null market is read as "", so callers can compare it without a null check.
        return market == null ? "" : market;
    }

    public String getCode() {
        return code;
    }

    public boolean isHkUsHsgt() {
        return isHkUsHsgt;
    }

    public QuotationType getQuotationType() {
        // A null id is passed on as "" before parsing.
        return QuoteFormatter.parseQuotationType(id == null ? "" : id);
    }

    /**
     * 1: a Shanghai/Shenzhen share, whose daily lines come with adjustment types, older pages and
     * turnover amounts; 0: everything else.
     */
    public int getQuoteSrc() {
        // Example: type 0 that is not a plate gives 1; a type 0 plate, or type 1 or 2, gives 0.
        return type == 0 && !isPlate ? 1 : 0;
    }

    /** The trading-hours category that TimerAxis builds the minute axis from. */
    public String getBondCategory() {
        Stock stock = getStock();
        // The checks run in order: a futures exchange gives FU whatever the type, then Hong Kong
        // by type, exchange or the two index market names, then US by type or exchange, and
        // anything else falls to HS.
        if (stock.isFuExchange()) {
            return TimerAxis.CATEGORY_FU;
        }
        if (type == 1 || stock.isHkExchange() || "HKIDX".equalsIgnoreCase(market) || "HKINDEX".equalsIgnoreCase(market)) {
            return TimerAxis.CATEGORY_HK;
        }
        if (type == 2 || stock.isUsExchange()) {
            return TimerAxis.CATEGORY_US;
        }
        return TimerAxis.CATEGORY_HS;
    }

    /** Minute bars in one trading day. */
    public int getDaySize() {
        // Builds today's axis for the category on each call and returns the number of trading
        // minutes that TradingMinuteCounter finds in it.
        return TradingMinuteCounter.countTradingMinutes(TimerAxis.buildFromBondCategory(getBondCategory(), true));
    }

    public int getDecimalDigits() {
        // Type 1 (Hong Kong) shows three decimals; every other type shows two.
        return type == 1 ? 3 : 2;
    }

    public String getVolumnUnit() {
        return type == 0 ? "手" : "股";
    }

    /** The 动态大师 (DK) line is offered for Shanghai/Shenzhen shares only. */
    public boolean hasDk() {
        return type == 0 && !isPlate && getQuotationType() == QuotationType.INDIVIDUAL;
    }

    public Stock getStock() {
        Stock stock = new Stock();
        stock.market = market;
        stock.symbol = code;
        stock.name = name;
        // A missing exchange falls back to the market, and ei 0 means unset and becomes null.
        stock.exchange = exchange != null ? exchange : market;
        stock.ei = ei == 0 ? null : String.valueOf(ei);
        return stock;
    }

    public CategoryInfo copy() {
        CategoryInfo info = new CategoryInfo();
        info.id = id;
        info.market = market;
        info.code = code;
        info.name = name;
        info.exchange = exchange;
        info.type = type;
        info.ei = ei;
        info.preClose = preClose;
        info.high = high;
        info.low = low;
        info.shareOut = shareOut;
        info.showGkp = showGkp;
        info.isPlate = isPlate;
        info.isHkUsHsgt = isHkUsHsgt;
        // Strings and the enum are shared rather than duplicated; neither can be changed in place.
        info.lineType = lineType;
        return info;
    }

    protected CategoryInfo(Parcel in) {
        id = in.readString();
        market = in.readString();
        code = in.readString();
        name = in.readString();
        exchange = in.readString();
        type = in.readInt();
        ei = in.readInt();
        preClose = in.readFloat();
        high = in.readFloat();
        low = in.readFloat();
        shareOut = in.readDouble();
        // Booleans travel as single bytes, and any nonzero byte reads back as true.
        showGkp = in.readByte() != 0;
        isPlate = in.readByte() != 0;
        isHkUsHsgt = in.readByte() != 0;
        String line = in.readString();
        // lineType travels as its name; null is written as null and read back as null, while a
        // name no constant matches makes valueOf throw.
        lineType = line == null ? null : LineType.valueOf(line);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(market);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(exchange);
        dest.writeInt(type);
        dest.writeInt(ei);
        dest.writeFloat(preClose);
        dest.writeFloat(high);
        dest.writeFloat(low);
        dest.writeDouble(shareOut);
        dest.writeByte((byte) (showGkp ? 1 : 0));
        dest.writeByte((byte) (isPlate ? 1 : 0));
        dest.writeByte((byte) (isHkUsHsgt ? 1 : 0));
        dest.writeString(lineType == null ? null : lineType.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryInfo> CREATOR = new Creator<CategoryInfo>() {
        @Override
        public CategoryInfo createFromParcel(Parcel in) {
            return new CategoryInfo(in);
        }

        @Override
        public CategoryInfo[] newArray(int size) {
            return new CategoryInfo[size];
        }
    };
}
