/*
 * Converts between the app's Stock model and the quotation library's Quotation, LongQuotation,
 * QuotationInfo, HKIndex and USIndex types. It also classifies stocks and codes by exchange,
 * market or index. Most conversions into Stock uppercase the market, and stockToQuotation
 * lowercases it on the way back. The status methods share two code collections on the
 * NBApplication singleton, stockCodes and pendingCodes, keyed by lowercase market code. The mark
 * methods move a code between them, and resolveHsgtStatus reads both.
 */
package com.soltetec.newstar.support.util;

import android.text.TextUtils;

import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.QuotationType;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.google.common.base.Strings;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.optional.marketIndex.IndexCategory;
import com.soltetec.newstar.provider.event.StockPosition;

import org.joda.time.DateTime;

public class StockUtils {

    /**
     * Builds a Stock from a LongQuotation, uppercasing the market and setting isFromSina, which
     * makes isIndexStock treat the result as an index; the quotation's market must not be null.
     */
    public static Stock longQuotationToStock(LongQuotation quotation){
        Stock stock = new Stock();
        stock.name = quotation.name;
        stock.market = quotation.market.toUpperCase();
        stock.symbol = quotation.code;
        stock.isFromSina = true;
        stock.isTop = quotation.isTop;

        return stock;
    }

    /**
     * Copies name, code, market, exchange, isTop and ei across; unlike the other converters into
     * Stock, this one leaves the market's case as the quotation has it.
     */
    public static Stock quotationToStock(Quotation quotation) {
        Stock stock = new Stock();
        stock.name = quotation.name;
        stock.symbol = quotation.code;
        stock.market = quotation.market;
        stock.exchange = quotation.exchange;
        stock.isTop = quotation.isTop;
        stock.ei = quotation.ei;
        return stock;
    }

    /**
     * Only name, code and market are carried over, with the market taken from getMarket() and
     * lowercased, so exchange, isTop and price data are dropped.
     */
    public static Quotation stockToQuotation(Stock stock) {
        Quotation quotation = new Quotation();
        quotation.name = stock.name;
        quotation.code = stock.getCode();
        quotation.market = stock.getMarket().toLowerCase();
        return quotation;
    }

    public static Stock quotationInfoToStock(QuotationInfo quotationInfo) {
        Stock stock = new Stock();
        // The Stock is filled only when both market and code are non-empty; otherwise an empty
        // Stock is returned rather than null.
        if (!TextUtils.isEmpty(quotationInfo.market) && !TextUtils.isEmpty(quotationInfo.code)) {
            stock.market = quotationInfo.market.toUpperCase();
            stock.symbol = quotationInfo.code;
        } else {
            stock = new Stock();
        }
        return stock;
    }

    /**
     * Same mapping as longQuotationToStock but from a Quotation: the market is uppercased and
     * isFromSina is set, while exchange and ei are not copied.
     */
    public static Stock quotationToSinaStock(Quotation quotation) {
        Stock stock = new Stock();
        stock.name = quotation.name;
        stock.market = quotation.market.toUpperCase();
        stock.symbol = quotation.code;
        stock.isFromSina = true;
        stock.isTop = quotation.isTop;

        return stock;
    }

    /**
     * The comparison ignores case, so "sh" and "SH" both match; a null market gives false.
     */
    public static boolean isShanghaiStock(Stock stock) {
        return "SH".equalsIgnoreCase(stock.market);
    }


    public static boolean isShenzhenStock(Stock stock) {
        return "SZ".equalsIgnoreCase(stock.market);
    }

    /**
     * Accepts any of three spellings, ignoring case; a null argument yields false rather than
     * throwing.
     */
    public static Boolean isHkExchange(String exchange) {
        return "HK".equalsIgnoreCase(exchange) || "HKEX".equalsIgnoreCase(exchange) ||
                "HKSE".equalsIgnoreCase(exchange);
    }

    /**
     * Decimal places of a stock's prices: 3 in Hong Kong and the US, 2 elsewhere.
     */
    public static Integer getFixNumByMarket(Stock stock) {
        // Tests both getMarket() and the exchange field against the HK and US spellings. For
        // example, market "HK" gives 3, while market "SH" with a null exchange fails all four
        // tests and gives 2.
        boolean hkOrUs = isHkExchange(stock.getMarket()) || isUsExchange(stock.getMarket())
                || isHkExchange(stock.exchange) || isUsExchange(stock.exchange);
        return hkOrUs ? 3 : 2;
    }

    public static Boolean isUsExchange(String exchange) {
        return "US".equalsIgnoreCase(exchange) || "NASDAQ".equalsIgnoreCase(exchange) ||
                "NYSE".equalsIgnoreCase(exchange) || "AMEX".equalsIgnoreCase(exchange);
    }

    /**
     * Matches a fixed list of spellings ignoring case; the code must not be null, because
     * equalsIgnoreCase is called on it.
     */
    public static boolean isHkIndexCode(String code) {
        return code.equalsIgnoreCase("hkHSI") || code.equalsIgnoreCase("HKINDEXHSI") ||
                code.equalsIgnoreCase("hkHSCEI") || code.equalsIgnoreCase("HKINDEXHSCEI") ||
                code.equalsIgnoreCase("hkHSCCI") || code.equalsIgnoreCase("HKINDEXHSCCI") ||
                code.equalsIgnoreCase("HKINDEXHSCE") || code.equalsIgnoreCase("HKINDEXHSCC") ||
                code.equalsIgnoreCase("HKIDX.HSI")|| code.equalsIgnoreCase("HKIDX.HSCC")
                || code.equalsIgnoreCase("HKIDX.HSCE");
    }

    /**
     * Same rule as isHkIndexCode for the US index spellings; a null code throws.
     */
    public static boolean isUsIndexCode(String code) {
        return code.equalsIgnoreCase("usDJI") || code.equalsIgnoreCase("USINDEXDJI") || code.equalsIgnoreCase("usIXIC") || code.equalsIgnoreCase("USINDEXIXIC")
                || code.equalsIgnoreCase("usINX") || code.equalsIgnoreCase("USINDEXINX");
    }

    /**
     * A null stock yields an empty HKIndex. Price, volume, amount, high, low and time come from
     * dynaQuotation, and previous close and open come from statistics. Each block is skipped when
     * its source is null.
     */
    public static HKIndex stockToHkIndex(Stock stock) {
        if (stock == null) {
            return new HKIndex();
        }
        HKIndex hkIndex = new HKIndex();
        hkIndex.name = stock.name;
        hkIndex.market = stock.market;
        hkIndex.code = stock.symbol;
        hkIndex.exchange = stock.exchange;

        if (stock.dynaQuotation != null) {
            hkIndex.price = stock.dynaQuotation.lastPrice;
            hkIndex.volume = stock.dynaQuotation.volume;
            hkIndex.price = stock.dynaQuotation.lastPrice;
            hkIndex.cje = stock.dynaQuotation.amount;
            hkIndex.high = stock.dynaQuotation.highestPrice;
            hkIndex.low = stock.dynaQuotation.lowestPrice;
            // The time is cast to long before multiplying, so seconds become epoch milliseconds
            // for the Joda DateTime without int overflow; for example, 1,500,000,000 becomes
            // 1,500,000,000,000.
            hkIndex.date = new DateTime(1000 * (long) stock.dynaQuotation.time);
        }

        if (stock.statistics != null) {
            hkIndex.preClose = stock.statistics.preClosePrice;
            hkIndex.open = stock.statistics.openPrice;
        }

        return hkIndex;
    }

    /**
     * Besides the identity fields, only the last price and the previous close are copied, each
     * only when its source object is present.
     */
    public static USIndex stockToUsIndex(Stock stock) {
        if (stock == null) {
            return new USIndex();
        }
        USIndex usIndex = new USIndex();
        usIndex.name = stock.name;
        usIndex.market = stock.market;
        usIndex.code = stock.symbol;
        usIndex.exchange = stock.exchange;

        if (stock.dynaQuotation != null) {
            usIndex.price = stock.dynaQuotation.lastPrice;
        }
        if (stock.statistics != null) {
            usIndex.preClose = stock.statistics.preClosePrice;
        }
        return usIndex;
    }

    /**
     * True when the exchange is null or empty, when the lowercased market code contains "sh000" or
     * "sz399", or when isFromSina is set. The market-code checks run only when an exchange is
     * present.
     */
    public static boolean isIndexStock(Stock s) {
        return Strings.isNullOrEmpty(s.exchange) ||
                s.getMarketCode().toLowerCase().contains("sh000") || s.getMarketCode().toLowerCase().contains("sz399") || s.isFromSina;
    }

    /**
     * Returns 2 for a null stock and for Shanghai or Shenzhen markets, and 3 for anything else;
     * for example, market "HK" gives 3.
     */
    public static Integer getMarketTypeCode(Stock stock) {
        if (stock == null) {
            return 2;
        }
        if (isShanghaiStock(stock) || isShenzhenStock(stock)) {
            return 2;
        }
        return 3;
    }

    /**
     * hkIndex.market must be non-null. The new DynaQuotation and Statistics hold only the last
     * price and previous close, so a round trip through stockToHkIndex keeps just those two
     * values.
     */
    public static Stock hkIndexToStock(HKIndex hkIndex) {
        Stock stock = new Stock();
        stock.name = hkIndex.name;
        stock.market = hkIndex.market.toUpperCase();
        stock.symbol = hkIndex.code;
        stock.exchange = hkIndex.exchange;

        DynaQuotation dynaQuotation = new DynaQuotation();
        dynaQuotation.lastPrice = hkIndex.price;
        stock.dynaQuotation = dynaQuotation;

        Stock.Statistics statistics = new Stock.Statistics();
        statistics.preClosePrice = hkIndex.preClose;
        stock.statistics = statistics;

        return stock;
    }

    /**
     * Mirror of hkIndexToStock for USIndex, with the same non-null market requirement and the same
     * two values carried.
     */
    public static Stock usIndexToStock(USIndex usIndex) {
        Stock stock = new Stock();
        stock.name = usIndex.name;
        stock.market = usIndex.market.toUpperCase();
        stock.symbol = usIndex.code;
        stock.exchange = usIndex.exchange;

        DynaQuotation dynaQuotation = new DynaQuotation();
        dynaQuotation.lastPrice = usIndex.price;
        stock.dynaQuotation = dynaQuotation;

        Stock.Statistics statistics = new Stock.Statistics();
        statistics.preClosePrice = usIndex.preClose;
        stock.statistics = statistics;

        return stock;
    }

    public static boolean isSameStock(StockPosition stockPosition, Stock stock) {
        Stock position = stockPosition.stock;
        // Returns false when the position value is 7 or either stock is null; otherwise it
        // compares the two market codes after lowercasing both.
        return stockPosition.position != 7 && position != null && stock != null &&
                TextUtils.equals(position.getMarketCode().toLowerCase(), stock.getMarketCode().toLowerCase());
    }

    /**
     * 港股通状态
     */
    public static String getHsgtStatus(String marketCode) {
        // Quotations the formatter classifies as INDEX get "is_a_not_hsgt" at once, without
        // consulting the shared collections.
        QuotationType quotationType = QuotationFormatter.getQuotationType(marketCode.toLowerCase());
        if (quotationType == QuotationType.INDEX) {
            return "is_a_not_hsgt";
        }
        return resolveHsgtStatus(marketCode);
    }

    /**
     * A code found in both collections gives "query_error" and one found in neither gives
     * "not_in_cache"; otherwise the collection that holds it decides. markAsNonHsgt and markAsHsgt
     * each leave a code in exactly one collection.
     */
    public static String resolveHsgtStatus(String marketCode) {
        boolean inNonHsgtSet = isInNonHsgtSet(marketCode);
        boolean inHsgtSet = isInHsgtSet(marketCode);
        if (inNonHsgtSet && inHsgtSet) {
            return "query_error";
        } else if (!inNonHsgtSet && !inHsgtSet) {
            return "not_in_cache";
        } else if (inNonHsgtSet) {
            return "is_a_not_hsgt";
        } else {
            return "is_hsgt";
        }
    }

    /**
     * Lookups lowercase the code to match the lowercase keys the mark methods store.
     */
    private static boolean isInNonHsgtSet(String marketCode) {
        return NBApplication.getInstance().stockCodes.contains(marketCode.toLowerCase());
    }

    private static boolean isInHsgtSet(String marketCode) {
        return NBApplication.getInstance().pendingCodes.contains(marketCode.toLowerCase());
    }

    /**
     * Moves the code into stockCodes and out of pendingCodes, so resolveHsgtStatus then answers
     * "is_a_not_hsgt".
     */
    public static void markAsNonHsgt(Quotation quotation) {
        NBApplication.getInstance().stockCodes.add(quotation.getMarketCode().toLowerCase());
        NBApplication.getInstance().pendingCodes.remove(quotation.getMarketCode().toLowerCase());
    }

    /**
     * Moves the code into pendingCodes and out of stockCodes, so resolveHsgtStatus then answers
     * "is_hsgt".
     */
    public static void markAsHsgt(Quotation quotation) {
        NBApplication.getInstance().pendingCodes.add(quotation.getMarketCode().toLowerCase());
        NBApplication.getInstance().stockCodes.remove(quotation.getMarketCode().toLowerCase());
    }
    /**
     * 指数股票转换，用简称名字一对一匹配
     */
    public static Stock applyMarketIndexInfo(Stock stock) {
        // Mutates the given stock in place and returns it. Market and symbol are replaced by those
        // of the IndexCategory matched from the stock's name, and the name and all other fields
        // are kept.
        IndexCategory indexCategory = IndexCategory.fromName(stock.name);
        stock.market = indexCategory.getMarket();
        stock.symbol = indexCategory.getCode();
        return stock;
    }

    public static Stock toIndexStock(Stock stock) {
        // A null stock, or one without a name, is returned as is.
        if (stock == null || stock.name == null) {
            return stock;
        }
        // Only HK or US index codes are converted, and every other stock is returned unchanged.
        // The result is a new Stock, so quote data on the input is not carried over.
        if (isHkIndexCode(stock.getMarketCode()) || isUsIndexCode(stock.getMarketCode())) {
            Stock indexStock = new Stock();
            IndexCategory indexCategory = IndexCategory.fromName(stock.name);
            if (isUsIndexCode(stock.getMarketCode())) {
                // The market is set in lowercase and the exchange in uppercase, while the symbol
                // and name come from the category matched by the old name.
                indexStock.market = "us";
                indexStock.exchange = "US";
            } else if (isHkIndexCode(stock.getMarketCode())) {
                indexStock.market = "hk";
                indexStock.exchange = "HK";
            }
            indexStock.symbol = indexCategory.getCode();
            indexStock.name = indexCategory.getName();
            return indexStock;
        }
        return stock;
    }

    /**
     * Like toIndexStock, but the market and exchange also come from the matched IndexCategory
     * instead of fixed "us"/"hk" values.
     */
    public static Stock toIndexStockWithExchange(Stock stock) {
        if (stock == null || stock.name == null) {
            return stock;
        }
        if (isHkIndexCode(stock.getMarketCode()) || isUsIndexCode(stock.getMarketCode())) {
            Stock indexStock = new Stock();
            IndexCategory indexCategory = IndexCategory.fromName(stock.name);
            indexStock.exchange = indexCategory.getExchange();
            indexStock.market = indexCategory.getMarket();
            indexStock.symbol = indexCategory.getCode();
            indexStock.name = indexCategory.getName();
            return indexStock;
        }
        return stock;
    }
}
