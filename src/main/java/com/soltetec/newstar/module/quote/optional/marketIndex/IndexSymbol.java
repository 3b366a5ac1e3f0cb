/*
 * Lists nine index symbols, each with a display name, a code, a market key and an exchange label.
 * It converts into them from display names or from IndexCategory constants. Both lookups run in
 * the Companion singleton: fromMarketIndex is reached through a static method, while fromName is
 * called on Companion directly. Codes and market keys here differ from those of the matching
 * IndexCategory, so a category converted here carries a different code and market key.
 */
package com.soltetec.newstar.module.quote.optional.marketIndex;

import org.jetbrains.annotations.NotNull;

public enum IndexSymbol {
    /**
     * Market keys here are upper-case SH and SZ, while IndexCategory uses lower-case sh and sz for
     * the same indexes.
     */
    SH("上证指数", "000001", "SH", "SHA"),
    SZ("深证成指", "399001", "SZ", "SZA"),
    CYB("创业板指", "399006", "SZ", "SZA"),
    ZXZB("中小板指", "399005", "SZ", "SZA"),
    HS300("沪深300", "000300", "SH", "SHA"),
    SZ50("上证50", "000016", "SH", "SHA"),
    HSI("恒生指数", ".HSI", "HKIDX", "HKEX"),
    HSCEI("国企指数", ".HSCE", "HKIDX", "HKEX"),
    HSCCI("红筹指数", ".HSCC", "HKIDX", "HKEX");
    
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

        /** Returns the symbol with the given display name, or SH when none matches. */
        @NotNull
        public final IndexSymbol fromName(@NotNull String str) {
            for (IndexSymbol indexSymbol : IndexSymbol.values()) {
                // The comparison is exact and case-sensitive, so a null name matches nothing and
                // returns SH like any unknown name.
                if (indexSymbol.getName().equals(str)) {
                    return indexSymbol;
                }
            }
            return IndexSymbol.SH;
        }

        /** Maps a category to its symbol; categories without a mapping fall back to SH. */
        @NotNull
        public final IndexSymbol fromMarketIndex(@NotNull IndexCategory indexCategory) {
            IndexSymbol indexSymbol;
            // SZ, CYB, ZXZB, HS300, SZ50, HSCEI, HSI and HSCCI map by name. SH and the US
            // categories fall to the default SH.
            switch (indexCategory) {
                case SZ:
                    indexSymbol = IndexSymbol.SZ;
                    break;
                case CYB:
                    indexSymbol = IndexSymbol.CYB;
                    break;
                case ZXZB:
                    indexSymbol = IndexSymbol.ZXZB;
                    break;
                case HS300:
                    indexSymbol = IndexSymbol.HS300;
                    break;
                case SZ50:
                    indexSymbol = IndexSymbol.SZ50;
                    break;
                case HSCEI:
                    indexSymbol = IndexSymbol.HSCEI;
                    break;
                case HSI:
                    indexSymbol = IndexSymbol.HSI;
                    break;
                case HSCCI:
                    indexSymbol = IndexSymbol.HSCCI;
                    break;
                default:
                    indexSymbol = IndexSymbol.SH;
                    break;
            }
            return indexSymbol;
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
     * Arguments arrive as name, code, market, exchange, so HSCEI has code .HSCE, market HKIDX and
     * exchange HKEX.
     */
    private IndexSymbol(@NotNull String str, @NotNull String str2, @NotNull String str3, @NotNull String str4) {
        this.name = str;
        this.code = str2;
        this.market = str3;
        this.exchange = str4;
    }

    @NotNull
    public static final IndexSymbol fromMarketIndex(@NotNull IndexCategory indexCategory) {
        return Companion.fromMarketIndex(indexCategory);
    }
}
