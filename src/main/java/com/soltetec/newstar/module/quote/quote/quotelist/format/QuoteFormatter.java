/*
 * Stateless formatting helpers for quote lists, reached through the single shared instance.
 * Exchange names are matched case-insensitively against fixed lists to sort them into futures, US,
 * HK, SH and SZ families. That family then picks price decimals, the normalized exchange code and
 * the label icon, while the sign of a change picks its colour. formatValue builds every number
 * string, and ExchangeSuffixUtils exposes some of the checks as static calls on the same instance.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.format;

import kotlin.Metadata;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.lorneza.StockFormatter;
import com.soltetec.newstar.R;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class QuoteFormatter {
    @NotNull
    public static final QuoteFormatter instance = new QuoteFormatter();
    /**
     * Both fields refer to the same object.
     */
    @NotNull
    public static final QuoteFormatter INSTANCE = instance;

    private QuoteFormatter() {
    }

    // Each set bit of the mask makes the matching argument fall back to its default.
    @NotNull
    public static String formatValue$default(QuoteFormatter quoteFormatter, double value, int decimals, String unit, boolean showPlus, int mask, Object marker) {
        if ((mask & 2) != 0) {
            decimals = 2;
        }
        if ((mask & 4) != 0) {
            unit = "";
        }
        if ((mask & 8) != 0) {
            showPlus = false;
        }
        return quoteFormatter.formatValue(value, decimals, unit, showPlus);
    }

    @NotNull
    public final String formatValue(double value, int decimals, @NotNull String unit, boolean showPlus) {
        Intrinsics.checkParameterIsNotNull(unit, "unit");
        // The unit is part of the format pattern, so a literal percent has to come in as "%%". For
        // example, value=1.234, decimals=2 and unit "%%" give "1.23%".
        String format = String.format("%." + decimals + 'f' + unit, Arrays.copyOf(new Object[]{Double.valueOf(value)}, 1));
        Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(this, *args)");
        // The plus sign is added only when showPlus is set and value is strictly positive. Zero stays
        // unsigned, and negatives keep the minus sign that format writes.
        return (showPlus && value > 0.0d) ? '+' + format : format;
    }

    @NotNull
    public final String formatPercent(double d) {
        // For example, 1.5 gives "+1.50%", -1.5 gives "-1.50%" and 0 gives "0.00%".
        return instance.formatValue(d, 2, "%%", true);
    }

    @NotNull
    public final String formatPriceByExchange(@NotNull String exchange, double d) {
        Intrinsics.checkParameterIsNotNull(exchange, "exchange");
        // US or HK exchanges get 3 decimals, futures 0 and all others 2, always without unit or
        // plus sign. For example, ("hk", 12.3456) gives "12.346" and ("COMEX", 12.6) gives "13".
        return isUsExchange(exchange) | isHkExchange(exchange) ? formatValue$default(instance, d, 3, null, false, 12, null) : isFuturesExchange(exchange) ? formatValue$default(instance, d, 0, null, false, 12, null) : formatValue$default(instance, d, 2, null, false, 12, null);
    }

    @NotNull
    public final String formatQuantity(@NotNull String exchange, double d) {
        Intrinsics.checkParameterIsNotNull(exchange, "exchange");
        // Every branch forces a plus sign on positive values; futures use 3 decimals like US and
        // HK, others 2. For example, ("SH", 5.0) gives "+5.00".
        return isUsExchange(exchange) | isHkExchange(exchange) ? instance.formatValue(d, 3, "", true) : isFuturesExchange(exchange) ? instance.formatValue(d, 3, "", true) : instance.formatValue(d, 2, "", true);
    }

    @NotNull
    public final String normalizeExchange(@Nullable String exchange, @Nullable String fallback) {
        if (exchange == null) {
            exchange = fallback != null ? fallback : "";
        }
        if (!isFuturesExchange(exchange)) {
            exchange = isUsExchange(exchange) ? "US" : isHkExchange(exchange) ? "HK" : isShExchange(exchange) ? "SH" : isSzExchange(exchange) ? "SZ" : "";
        }
        return exchange;
    }

    public final boolean isFuturesExchange(@NotNull String exchange) {
        Intrinsics.checkParameterIsNotNull(exchange, "exchange");
        // Upper-casing first is what makes this and the other family checks case-insensitive.
        String upperCase = exchange.toUpperCase();
        Intrinsics.checkExpressionValueIsNotNull(upperCase, "(this as java.lang.String).toUpperCase()");
        return ArraysKt.contains(new String[]{"COMEX", "FU", "FHSI"}, upperCase);
    }

    public final boolean isUsExchange(@NotNull String exchange) {
        Intrinsics.checkParameterIsNotNull(exchange, "exchange");
        String upperCase = exchange.toUpperCase();
        Intrinsics.checkExpressionValueIsNotNull(upperCase, "(this as java.lang.String).toUpperCase()");
        return ArraysKt.contains(new String[]{"US", "NASDAQ", "NYSE", "AMEX", "USINDEX"}, upperCase);
    }

    public final boolean isHkExchange(@NotNull String exchange) {
        Intrinsics.checkParameterIsNotNull(exchange, "exchange");
        String upperCase = exchange.toUpperCase();
        Intrinsics.checkExpressionValueIsNotNull(upperCase, "(this as java.lang.String).toUpperCase()");
        return ArraysKt.contains(new String[]{"HK", "HKEX", "HKSE", "HKINDEX"}, upperCase);
    }

    public final boolean isShExchange(@NotNull String exchange) {
        Intrinsics.checkParameterIsNotNull(exchange, "exchange");
        String upperCase = exchange.toUpperCase();
        Intrinsics.checkExpressionValueIsNotNull(upperCase, "(this as java.lang.String).toUpperCase()");
        return ArraysKt.contains(new String[]{"SH", "SHA"}, upperCase);
    }

    public final boolean isSzExchange(@NotNull String exchange) {
        Intrinsics.checkParameterIsNotNull(exchange, "exchange");
        String upperCase = exchange.toUpperCase();
        Intrinsics.checkExpressionValueIsNotNull(upperCase, "(this as java.lang.String).toUpperCase()");
        return ArraysKt.contains(new String[]{"SZ", "SZA"}, upperCase);
    }

    public final boolean isOtherExchange(@NotNull String exchange) {
        Intrinsics.checkParameterIsNotNull(exchange, "exchange");
        // True for futures, SH, SZ and unrecognised names alike, since only US and HK are
        // excluded.
        return !isUsExchange(exchange) && !isHkExchange(exchange);
    }

    public final int getChangeColor(@NotNull Context context, double d) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Positive is red, negative green, and zero gray; NaN fails both comparisons and is also
        // gray.
        return d > 0.0d ? context.getResources().getColor(R.color.ggt_stock_red_color) : d < 0.0d ? context.getResources().getColor(R.color.ggt_stock_green_color) : context.getResources().getColor(R.color.ggt_stock_gray_color);
    }

    public final int getExchangeLabelRes(@NotNull String exchange) {
        Intrinsics.checkParameterIsNotNull(exchange, "exchange");
        // Futures are tested first, and an unrecognised exchange falls back to the SH label.
        return isFuturesExchange(exchange) ? R.mipmap.ggt_item_label_fu : isUsExchange(exchange) ? R.mipmap.ggt_item_label_us : isHkExchange(exchange) ? R.mipmap.ggt_item_label_hk : isShExchange(exchange) ? R.mipmap.ggt_item_label_sh : isSzExchange(exchange) ? R.mipmap.ggt_item_label_sz : R.mipmap.ggt_item_label_sh;
    }

    @NotNull
    public static String formatNumber(double d, boolean forceShowZero, int decimalCount) {
        return StockFormatter.formatNumber(d, forceShowZero, decimalCount);
    }

    @NotNull
    public static String formatAmount(double d) {
        return StockFormatter.formatAmount(d);
    }

    /**
     * The exchange checks in static form, and the suffix shown after a code ("600000.SH").
     */
    public static final class ExchangeSuffixUtils {
        private ExchangeSuffixUtils() {
        }

        @NotNull
        public static String exchangeSuffix(@Nullable String market, @Nullable String exchange) {
            return instance.normalizeExchange(market, exchange);
        }

        public static boolean isFuturesExchange(@NotNull String exchange) {
            return instance.isFuturesExchange(exchange);
        }

        public static boolean isUsExchange(@NotNull String exchange) {
            return instance.isUsExchange(exchange);
        }

        public static boolean isHkExchange(@NotNull String exchange) {
            return instance.isHkExchange(exchange);
        }
    }
}
