/*
 * Catalogs twelve market indexes, each carrying a display name, a code, a market key and an
 * exchange label. Lookup by display name goes through fromName, which the static method hands to
 * the Companion singleton; it scans values() in declaration order and falls back to SH when
 * nothing matches.
 */
package com.soltetec.newstar.module.quote.optional.marketIndex;

import org.jetbrains.annotations.NotNull;

public enum IndexCategory {
    SH("上证指数", "000001", "sh", "SH"),
    SZ("深证成指", "399001", "sz", "SZ"),
    CYB("创业板指", "399006", "sz", "SZ"),
    ZXZB("中小板指", "399005", "sz", "SZ"),
    HS300("沪深300", "000300", "sh", "SH"),
    SZ50("上证50", "000016", "sh", "SH"),
    DJI("道琼斯", "DJI", "USINDEX", "US"),
    IXIC("纳斯达克", "IXIC", "USINDEX", "US"),
    INX("标普500", "INX", "USINDEX", "US"),
    HSI("恒生指数", "HSI", "HKINDEX", "HK"),
    HSCEI("国企指数", "HSCEI", "HKINDEX", "HK"),
    HSCCI("红筹指数", "HSCCI", "HKINDEX", "HK");
    
    public static final Companion Companion = new Companion();
    @NotNull
    private final String code;
    @NotNull
    private final String exchange;
    @NotNull
    private final String market;
    @NotNull
    private final String name;

    public static final class Companion {
        private Companion() {
        }

        /** Returns the category with the given display name, or SH when none matches. */
        @NotNull
        public final IndexCategory fromName(@NotNull String str) {
            for (IndexCategory indexCategory : IndexCategory.values()) {
                // String.equals is exact and case-sensitive, and a null argument never matches, so
                // null also yields SH. The twelve names are distinct, so at most one constant can
                // match.
                if (indexCategory.getName().equals(str)) {
                    return indexCategory;
                }
            }
            return IndexCategory.SH;
        }
    }

    @NotNull
    public final String getCode() {
        return this.code;
    }

    @NotNull
    public final String getExchange() {
        return this.exchange;
    }

    @NotNull
    public final String getMarket() {
        return this.market;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    /**
     * Arguments come in the order name, code, market, exchange, so CYB gets code 399006, market sz
     * and exchange SZ.
     */
    private IndexCategory(@NotNull String str, @NotNull String str2, @NotNull String str3, String str4) {
        this.name = str;
        this.code = str2;
        this.market = str3;
        this.exchange = str4;
    }

    @NotNull
    public static final IndexCategory fromName(@NotNull String str) {
        return Companion.fromName(str);
    }
}
