/*
 * Models a tradable instrument as mutable public fields filled by Gson, with nested Icon, Static
 * and Statistics records plus DynaQuotation and StockDetail objects. It classifies the instrument
 * by its exchange and market strings. The is...Exchange checks feed getType, the trading-unit
 * getters and the decimal-digit getters, and the future type comes from future_type or else from
 * stockDetail. copy merges another stock into this one without blanking fields the source left
 * empty, and only a subset of fields goes through the Parcel.
 */
package com.lorneza.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Stock implements Parcelable {
    public Icon icon;
    public String name;
    public String remark;
    public int subjectId;
    /**
     * 股票英文名称
     */
    @SerializedName("name_en")
    public String enName;
    /**
     * 股票代码
     */
    public String symbol;
    public int status;
    public boolean checked;
    public boolean isFromSina;
    public boolean isTop;
    public boolean isAdd;
    public String future_type;
    public String exchange;
    public String market;
    public String ei;
    public String level;
    public Static astatic;
    public Statistics statistics;
    public DynaQuotation dynaQuotation;
    public double sharesOut;
    public double sharesOutTotalFloat;
    public double nav;
    public double netProfNew;
    public double netProfTTM;
    public double ttmdivshr;
    public double ttmepsxclx;
    public String uic;
    public double score;

    public StockDetail stockDetail;

    /**
     * loanPercent and loanRate map to snake_case JSON keys; copy overwrites all three fields.
     */
    public static class Icon {
        public String level;
        @SerializedName("loan_percent")
        public String loanPercent;
        @SerializedName("loan_rate")
        public String loanRate;

        public void copy(Icon icon) {
            level = icon.level;
            loanPercent = icon.loanPercent;
            loanRate = icon.loanRate;
        }
    }

    public static class Static {
        public String name;
        public String exchange;
        public String exchangeName;
        public int tradingUnit;
        public double minTradingUnit;
        public double maxTradingUnit;
        public int decimalBitNum;
        /**
         * copy assigns this list by reference, so the source and target Static share it.
         */
        public ArrayList<Long> duration;
        public int timezone;

        public void copy(Static staticInfo) {
            name = staticInfo.name;
            exchange = staticInfo.exchange;
            exchangeName = staticInfo.exchangeName;
            tradingUnit = staticInfo.tradingUnit;
            minTradingUnit = staticInfo.minTradingUnit;
            maxTradingUnit = staticInfo.maxTradingUnit;
            decimalBitNum = staticInfo.decimalBitNum;
            timezone = staticInfo.timezone;
            duration = staticInfo.duration;
        }
    }

    public static class Statistics {
        public long tradingDay;
        public long preTradingDay;
        public double preSettlementPrice;
        public double preClosePrice;
        public double preOpenInterest;
        public double preDelta;
        /**
         * 开盘价
         */
        public double openPrice;
        /**
         * 收盘价
         */
        public double closePrice;
        public double upperLimitPrice;
        public double lowerLimitPrice;
        public double settlementPrice;
        public double prePrice;
        public String splitDate;
        public double splitFrom;
        public double splitTo;
        public int splitDirection;
        public String exDividendsDate;
        public double exDividendsValue;

        /**
         * Overwrites every field from the non-null argument, including tradingDay and
         * preTradingDay.
         */
        public void copy(Statistics statistics) {
            preTradingDay = statistics.preTradingDay;
            tradingDay = statistics.tradingDay;
            preSettlementPrice = statistics.preSettlementPrice;
            preClosePrice = statistics.preClosePrice;
            preOpenInterest = statistics.preOpenInterest;
            preDelta = statistics.preDelta;
            openPrice = statistics.openPrice;
            closePrice = statistics.closePrice;
            upperLimitPrice = statistics.upperLimitPrice;
            lowerLimitPrice = statistics.lowerLimitPrice;
            settlementPrice = statistics.settlementPrice;
            prePrice = statistics.prePrice;
            splitDate = statistics.splitDate;
            splitFrom = statistics.splitFrom;
            splitTo = statistics.splitTo;
            splitDirection = statistics.splitDirection;
            exDividendsDate = statistics.exDividendsDate;
            exDividendsValue = statistics.exDividendsValue;
        }
    }

    /**
     * The exchange tests ignore case and return false for a null exchange, because
     * equalsIgnoreCase called on a literal accepts null.
     */
    public boolean isHkExchange() {
        return "HK".equalsIgnoreCase(exchange) ||
                "HKEX".equalsIgnoreCase(exchange) ||
                "HKSE".equalsIgnoreCase(exchange);
    }

    public boolean isSzExchange() {
        return "SZ".equalsIgnoreCase(exchange) ||
                "SZA".equalsIgnoreCase(exchange);
    }

    public boolean isUsExchange() {
        return "US".equalsIgnoreCase(exchange) ||
                "NASDAQ".equalsIgnoreCase(exchange) ||
                "NYSE".equalsIgnoreCase(exchange) ||
                "AMEX".equalsIgnoreCase(exchange);
    }

    public boolean isShExchange() {
        return "SH".equalsIgnoreCase(exchange) ||
                "SHA".equalsIgnoreCase(exchange);
    }

    /**
     * Unlike the other tests, this one compares market and exchange case-sensitively, and a match
     * on either string is enough.
     */
    public boolean isFuExchange() {
        return "COMEX".equals(market) || "FU".equals(exchange);
    }

    /**
     * True for exactly the codes accepted by isSzExchange or isShExchange.
     */
    public boolean isHsExchange() {
        return "SZ".equalsIgnoreCase(exchange) ||
                "SH".equalsIgnoreCase(exchange) ||
                "SZA".equalsIgnoreCase(exchange) ||
                "SHA".equalsIgnoreCase(exchange);
    }

    /**
     * Matches the market values that Industry.buildHKPlaceIndustry and buildUSPlaceIndustry
     * assign.
     */
    public boolean isPlate() {
        return "HKSECTOR".equalsIgnoreCase(market) ||
                "USSECTOR".equalsIgnoreCase(market);
    }

    public static final int TYPE_HS = 0;
    public static final int TYPE_HK = 1;
    public static final int TYPE_US = 2;
    public static final int TYPE_FU_GOLD_COMEX = 3;
    public static final int TYPE_FU_SIVILER_COMEX = 4;
    public static final int TYPE_FU_SMALLHENGZHI = 5;
    public static final int TYPE_FU_HENGZHI = 6;
    public static final int TYPE_NOT_SUPPORT = 7;

    public Stock() {
    }

    /**
     * Restores only the fields writeToParcel writes, in the same order. icon, astatic, statistics,
     * dynaQuotation, stockDetail, future_type, uic and the share and profit figures stay at their
     * defaults.
     */
    protected Stock(Parcel in) {
        name = in.readString();
        remark = in.readString();
        subjectId = in.readInt();
        enName = in.readString();
        symbol = in.readString();
        exchange = in.readString();
        market = in.readString();
        ei = in.readString();
        level = in.readString();
        status = in.readInt();
        checked = in.readByte() != 0;
        isFromSina = in.readByte() != 0;
        isTop = in.readByte() != 0;
        isAdd = in.readByte() != 0;
        score = in.readDouble();
    }

    public static final Creator<Stock> CREATOR = new Creator<Stock>() {
        @Override
        public Stock createFromParcel(Parcel in) {
            return new Stock(in);
        }

        @Override
        public Stock[] newArray(int size) {
            return new Stock[size];
        }
    };

    /**
     * The argument must be non-null. ei and name are overwritten from the detail, which
     * getFuture_type also uses as a fallback.
     */
    public void setStockDetail(StockDetail stockDetail) {
        ei = stockDetail.ei;
        name = stockDetail.name;
        this.stockDetail = stockDetail;
    }

    /**
     * Returns 0.0 when no quote is attached.
     */
    public double getLastPrice() {
        if (dynaQuotation != null)
            return dynaQuotation.lastPrice;

        return 0.0d;
    }

    /**
     * Mainland stocks always use 0.01 here and a lot of 100 in getTradingUnit, whatever astatic
     * holds. Other stocks take the value from astatic, or 0 when it is absent.
     */
    public double getMinTradingUnit() {
        return isHsExchange() ? 0.01 : (astatic != null ? astatic.minTradingUnit : 0);
    }

    public int getTradingUnit() {
        return isHsExchange() ? 100 : (astatic != null ? astatic.tradingUnit : 0);
    }

    /**
     * The checks run mainland, US, Hong Kong, then futures, and the first match wins; an exchange
     * that matches none falls back to TYPE_HS. For futures, getFuture_type picks the subtype: for
     * example, exchange "FU" with future type "MHI" gives TYPE_FU_SMALLHENGZHI, and an unlisted
     * type gives TYPE_NOT_SUPPORT.
     */
    public int getType() {
        if (isHsExchange())
            return TYPE_HS;
        else if (isUsExchange())
            return TYPE_US;
        else if (isHkExchange())
            return TYPE_HK;
        else if (isFuExchange()) {
            if ("GC".equals(getFuture_type())) {
                return TYPE_FU_GOLD_COMEX;
            } else if ("SI".equals(getFuture_type())) {
                return TYPE_FU_SIVILER_COMEX;
            } else if ("MHI".equals(getFuture_type())) {
                return TYPE_FU_SMALLHENGZHI;
            } else if ("HSI".equals(getFuture_type())) {
                return TYPE_FU_HENGZHI;
            }
            return TYPE_NOT_SUPPORT;
        }
        return TYPE_HS;
    }

    /**
     * Merges the given non-null stock into this one. String fields change only when the source
     * value is non-empty, and status and the flags are always overwritten. Each nested record is
     * copied into an instance this stock owns, created when missing.
     */
    public void copy(Stock item) {
        if (!TextUtils.isEmpty(item.name)) {
            name = item.name;
        }
        if (!TextUtils.isEmpty(item.symbol)) {
            symbol = item.symbol;
        }
        if (!TextUtils.isEmpty(item.market)) {
            market = item.market;
        }
        if (!TextUtils.isEmpty(item.ei)) {
            ei = item.ei;
        }
        if (!TextUtils.isEmpty(item.exchange)) {
            exchange = item.exchange;
        }
        if (!TextUtils.isEmpty(item.enName)) {
            enName = item.enName;
        }
        if (!TextUtils.isEmpty(item.level)) {
            level = item.level;
        }
        // These primitives have no empty state to test, so the source's values replace the current
        // ones even when they are defaults.
        status = item.status;
        checked = item.checked;
        isFromSina = item.isFromSina;
        isTop = item.isTop;
        isAdd = item.isAdd;
        if (item.icon != null) {
            if (icon == null) {
                icon = new Icon();
            }
            icon.copy(item.icon);
        }

        if (item.astatic != null) {
            if (astatic == null) {
                astatic = new Static();
            }
            astatic.copy(item.astatic);
        }

        if (item.statistics != null) {
            if (statistics == null) {
                statistics = new Statistics();
            }
            statistics.copy(item.statistics);
        }

        if (item.dynaQuotation != null) {
            if (dynaQuotation == null) {
                dynaQuotation = new DynaQuotation();
            }
            dynaQuotation.copy(item.dynaQuotation);
        }

        // stockDetail is shared by reference, not copied. remark, subjectId, future_type, uic,
        // score and the share and profit figures are left untouched.
        if (item.stockDetail != null)
            stockDetail = item.stockDetail;
    }

    /**
     * Never returns null, so getMarketCode can concatenate it directly.
     */
    public String getMarket() {
        return this.market == null ? "" : this.market;
    }

    /**
     * For example, market "HK", exchange "HKEX" and symbol "00700" give "HK" plus getCode's
     * "0700", which is "HK0700".
     */
    public String getMarketCode() {
        return getMarket() + getCode();
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * symbol must be non-null, because the StringBuilder(String) constructor throws
     * NullPointerException on null.
     */
    public String getSymbolExchange() {
        return new StringBuilder(symbol).append('.').append(exchange).toString();
    }

    /**
     * Futures get 1 for GC, 3 for SI, 0 for MHI and HSI, and 1 for any other type; every
     * non-futures instrument gets 3.
     */
    public int getDecimalBitNum() {
        if (isFuExchange()) {
            if ("GC".equals(getFuture_type())) {
                return 1;
            } else if ("SI".equals(getFuture_type())) {
                return 3;
            } else if ("MHI".equals(getFuture_type())) {
                return 0;
            } else if ("HSI".equals(getFuture_type())) {
                return 0;
            }
            return 1;
        }
        return 3;
    }

    /**
     * 小数点位数，用于格式化价格显示
     */
    public int getDecimalDigits() {
        // Decides by market and name, not by future type. A COMEX futures contract whose name
        // contains the fixed substring gets 1, other COMEX futures get 3, and the remaining
        // futures get 0.
        if (isFuExchange()) {
            if ("COMEX".equals(market)) {
                if (name != null && name.contains("黄金")) {
                    return 1;
                }
                return 3;
            }
            return 0;
        }
        return 3;
    }

    public String getCode() {
        // Drops the leading zero of a five-character Hong Kong symbol, so "00700" becomes "0700".
        // The exchange prefix test is case-sensitive, and other symbols pass through unchanged.
        if (exchange != null && exchange.startsWith("HK") && symbol != null && symbol.length() == 5 && symbol.startsWith("0")) {
            return symbol.substring(1);
        }

        return symbol;
    }

    /**
     * 港股四位代码前补0
     *
     * @return String
     */
    public String getDisplayCode() {
        // Reverses getCode on its range: a four-character Hong Kong symbol such as "0700" becomes
        // "00700".
        if (exchange != null && exchange.startsWith("HK") && symbol != null && symbol.length() == 4) {
            return '0' + symbol;
        }

        return symbol;
    }

    /**
     * A positive own value wins; zero or a negative value falls back to the quote's figure, and
     * the result is 0.0 when there is no quote. getSharesOutTotalFloat uses the same order.
     */
    public double getSharesOut() {
        if (sharesOut > 0) {
            return sharesOut;
        } else if (dynaQuotation != null) {
            return dynaQuotation.sharesOut;
        }
        return 0.0d;
    }

    public double getSharesOutTotalFloat() {
        if (sharesOutTotalFloat > 0) {
            return sharesOutTotalFloat;
        } else if (dynaQuotation != null) {
            return dynaQuotation.sharesOutTotalFloat;
        }
        return 0.0d;
    }

    /**
     * Uses the own future_type when it is non-empty, then the detail's futureType, and returns an
     * empty string when no detail is attached.
     */
    public String getFuture_type() {
        return !TextUtils.isEmpty(this.future_type) ? this.future_type : (this.stockDetail != null ? this.stockDetail.futureType : "");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same fields, in the same order, that the Parcel constructor reads; each boolean
     * goes as one byte, 1 for true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.remark);
        dest.writeInt(this.subjectId);
        dest.writeString(this.enName);
        dest.writeString(this.symbol);
        dest.writeString(this.exchange);
        dest.writeString(this.market);
        dest.writeString(this.ei);
        dest.writeString(this.level);
        dest.writeInt(this.status);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFromSina ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAdd ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.score);
    }
}
