/*
 * Rewrites index stocks quoted under alias market keys into the market keys used elsewhere.
 * normalize checks the stock's market against each constant's alias, which getMarket returns. On a
 * match it renames the market and removes every dot from the symbol.
 */
package com.soltetec.newstar.module.quote.optional.marketIndex;

import android.text.TextUtils;

import com.lorneza.data.Stock;

import org.jetbrains.annotations.NotNull;

public enum IndexMarketAlias {
    HK_HSI("恒生指数", ".HSI", "HKIDX"),
    HK_HSCEI("国企指数", ".HSCEI", "HKIDX"),
    HK_HSCCI("红筹指数", ".HSCCI", "HKIDX"),
    US_DJI("纳斯达克综合", ".IXIC", "NASIDX"),
    US_IXIC("纳斯达克100", ".NDX", "NASIDX"),
    US_INX("纳斯达克500", ".NQUS500LC", "NASIDX"),
    NONE("", "", "");
    
    public static final Companion Companion = new Companion();
    @NotNull
    private final String alias;
    @NotNull
    private final String code;
    @NotNull
    private final String name;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Rewrites an index stock quoted under an alias market to the app's market code
         * and strips the dot from its symbol. The stock is changed in place and returned.
         */
        @NotNull
        public final Stock normalize(@NotNull Stock stock) {
            for (IndexMarketAlias indexMarketAlias : IndexMarketAlias.values()) {
                // TextUtils.equals accepts null, so a null market matches nothing and the stock is
                // returned untouched. An empty market matches NONE, whose alias is empty, so its
                // symbol still loses its dots.
                if (TextUtils.equals(stock.market, indexMarketAlias.getMarket())) {
                    String market = stock.market;
                    // Both replacements run on every match. With market HKIDX and symbol .HSI the
                    // stock ends as HKINDEX and HSI, and after that rename no later constant's
                    // alias equals the market, so the stock is not rewritten twice.
                    stock.market = market.replace("HKIDX", "HKINDEX");
                    String renamedMarket = stock.market;
                    stock.market = renamedMarket.replace("NASIDX", "USINDEX");
                    String symbol = stock.symbol;
                    stock.symbol = symbol.replace(".", "");
                }
            }
            return stock;
        }
    }

    @NotNull
    public static Stock normalize(@NotNull Stock stock) {
        return Companion.normalize(stock);
    }

    @NotNull
    public final String getMarket() {
        return this.alias;
    }

    private IndexMarketAlias(@NotNull String name, @NotNull String code, String alias) {
        this.name = name;
        this.code = code;
        this.alias = alias;
    }
}
