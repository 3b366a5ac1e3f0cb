/*
 * Builds the exchange badge shown on a quote detail screen from whatever quote object the caller
 * passes: a drawable resource, an exchange label and a kind label. The static fromObject forwards
 * to the Companion singleton created in the static block. That singleton tests the object's
 * runtime type in this order: Quotation, Stock, HKIndex, USIndex, and finally anything else,
 * including null. The resulting instances are immutable and keep no reference to the source
 * object.
 */
package com.soltetec.newstar.module.quote.detail.pankou;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationType;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.support.util.StockUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class ExchangeTag {
    /**
     * Drawable resource id of the badge, always one of the stock_detail_badge mipmaps picked in
     * fromObject.
     */
    private final int iconRes;
    @NotNull private final String title;
    @NotNull private final String desc;


    /**
     * Assigned once in the static initializer, so it is non-null before any static fromObject call
     * can reach it.
     */
    public static final Companion Companion;

    /**
     * The third argument is stored as desc; a null title or desc makes the constructor throw.
     */
    public ExchangeTag(int iconRes, @NotNull String title, @NotNull String desp) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(desp, "desp");
        this.iconRes = iconRes;
        this.title = title;
        this.desc = desp;
    }

    @NotNull
    public static final ExchangeTag fromObject(@Nullable Object obj) {
        return Companion.fromObject(obj);
    }

    public final int getIconRes() {
        return iconRes;
    }

    @NotNull
    public final String getTitle() {
        return title;
    }

    @NotNull
    public final String getDesc() {
        return desc;
    }

    @Metadata
    public static final class Companion {

        @NotNull
        public final ExchangeTag fromObject(@Nullable Object obj) {
            String name;
            // A Quotation always gets the mainland badge. Market "sh" gives the Shanghai label,
            // and every other market value, including null, gives Shenzhen. The kind label is 个股
            // only for QuotationType.INDIVIDUAL; every other type is labelled as an index.
            if (obj instanceof Quotation) {
                int icon = R.mipmap.stock_detail_badge_cn;
                Quotation quotation = (Quotation) obj;
                name = "sh".equals(quotation.market) ? "上交所" : "深交所";
                String desc = QuotationFormatter.getQuotationType(quotation) == QuotationType.INDIVIDUAL ? "个股" : "指数";
                return new ExchangeTag(icon, name, desc);
            } else if (obj instanceof Stock) {
                Stock stock = (Stock) obj;
                // US market names are compared ignoring case and checked first, so a market of
                // "nasdaq" still gets the NASDAQ label. After that come the Stock's own Shenzhen
                // and Shanghai checks, and the Hong Kong test on stock.exchange is the last check
                // before the catch-all label.
                if(StringsKt.equals("NYSE", stock.market, true))
                    name = "纽约交易所";
                else if(StringsKt.equals("NASDAQ", stock.market, true))
                    name = "纳斯达克交易所";
                else if(StringsKt.equals("AMEX", stock.market, true))
                    name = "美交所";
                else if(stock.isSzExchange())
                    name = "深交所";
                else if(stock.isShExchange())
                    name = "上交所";
                else {
                    Boolean isHk = StockUtils.isHkExchange(stock.exchange);
                    // isHkExchange returns a boxed Boolean; this check throws if it is null
                    // instead of failing later on unboxing.
                    Intrinsics.checkExpressionValueIsNotNull(isHk, "StockUtils.isHkExchange(stock.exchange)");
                    name = isHk.booleanValue() ? "港交所" : "其它交易所";
                }

                // The icon is chosen apart from the label and tests stock.market, not
                // stock.exchange, for Hong Kong. Shenzhen and Shanghai stocks keep the mainland
                // badge, and so does a stock that matches neither the HK nor the US test.
                int icon = R.mipmap.stock_detail_badge_cn;
                if(!stock.isSzExchange() && !stock.isShExchange()) {
                    Boolean isHkMarket = StockUtils.isHkExchange(stock.market);
                    Intrinsics.checkExpressionValueIsNotNull(isHkMarket, "StockUtils.isHkExchange(stock.market)");
                    if(isHkMarket.booleanValue())
                        icon = R.mipmap.stock_detail_badge_hk;
                    else {
                        Boolean isUsMarket = StockUtils.isUsExchange(stock.market);
                        Intrinsics.checkExpressionValueIsNotNull(isUsMarket, "StockUtils.isUsExchange(stock.market)");
                        if(isUsMarket)
                            icon = R.mipmap.stock_detail_badge_us;
                    }
                }

                // Every Stock gets the stock kind label, whatever its market.
                String desc = "股票";
                return new ExchangeTag(icon, name, desc);
            } else {
                String desc;
                // HKIndex and USIndex each get their market's badge and the index label. Any other
                // object, including null, gets the mainland badge, the catch-all exchange label
                // and an empty kind.
                if (obj instanceof HKIndex) {
                    int icon = R.mipmap.stock_detail_badge_hk;
                    name = "港交所";
                    desc = "指数";
                    return new ExchangeTag(icon, name, desc);
                } else if (obj instanceof USIndex) {
                    int icon = R.mipmap.stock_detail_badge_us;
                    name = "其它交易所";
                    desc = "指数";
                    return new ExchangeTag(icon, name, desc);
                } else {
                    int icon = R.mipmap.stock_detail_badge_cn;
                    name = "其它交易所";
                    desc = "";
                    return new ExchangeTag(icon, name, desc);
                }
            }
        }

        private Companion() {
        }

        /**
         * Only delegates to the private constructor so the static block can create the single
         * instance.
         */
        public Companion(DefaultConstructorMarker p1) {
            this();
        }
    }


    static {
        Companion = new Companion(null);
    }
}
