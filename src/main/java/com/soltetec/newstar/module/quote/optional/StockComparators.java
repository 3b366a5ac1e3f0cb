/*
 * Comparators that order watchlist Stock and Quotation entries: non-tradable status last, pinned
 * stocks first, or by change percent or price. Each returns 0 for a tie, and the sort-based ones
 * return 0 for every pair in Normal mode, so under a stable sort equal entries keep their incoming
 * order. Entries lacking quote data, or with a price of zero or below, go after priced ones in
 * both directions. DownHigh ranks lower values first; every other non-Normal mode ranks higher
 * values first.
 */
package com.soltetec.newstar.module.quote.optional;

import com.nortevio.ngt.quotation.data.Quotation;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.QuoteSortType;

import java.util.Comparator;

/**
 * 股票排序
 */
public class StockComparators {

    /**
     * 停牌 Status
     */
    private static boolean isTradableStatus(int status) {
        // The six codes listed count as not tradable; any other status, including unknown ones,
        // counts as tradable.
        switch (status) {
            case 17:
            case 16:
            case 18:
            case 21:
            case 20:
            case 6:
                return false;
        }
        return true;
    }

    /**
     * 股票排序把 停牌 放在最下面
     */
    public static class StatusComparator implements Comparator<Stock> {
        /**
         * Tradable stocks come before non-tradable ones. Two stocks on the same side tie at 0,
         * leaving their order to the sort. Example: a non-tradable a against a tradable b returns
         * 1, placing a after b.
         */
        public int compareByStatus(Stock a, Stock b) {
            if (!isTradableStatus(a.status) && !isTradableStatus(b.status)) {
                return 0;
            }
            if (!isTradableStatus(a.status)) {
                return 1;
            }
            if (!isTradableStatus(b.status)) {
                return -1;
            }
            return 0;

        }

        @Override
        public int compare(Stock lhs, Stock rhs) {
            return compareByStatus(lhs, rhs);
        }
    }

    /**
     * 股票排序 置顶 放在最上面
     */
    public static class TopStockComparator implements Comparator<Stock> {

        /**
         * Pinned stocks come before unpinned ones; any other pair ties.
         */
        public int compareTop(Stock stock1, Stock stock2) {
            if (stock1.isTop && !stock2.isTop) {
                return -1;
            } else if (!stock1.isTop && stock2.isTop) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public int compare(Stock lhs, Stock rhs) {
            return compareTop(lhs, rhs);
        }
    }

    /**
     * 股票涨跌幅排序
     */
    public static class StockPercentComparator implements Comparator<Stock> {

        /**
         * Fixed at construction. The no-argument constructor gives Normal, which makes every
         * comparison return 0.
         */
        private QuoteSortType sortMode;

        public StockPercentComparator() {
            this.sortMode = QuoteSortType.Normal;
        }

        public StockPercentComparator(QuoteSortType sortMode) {
            this.sortMode = sortMode;
        }

        public int compareByPercent(Stock lhs, Stock rhs) {
            if (sortMode == QuoteSortType.Normal) {
                return 0;
            }
            // A missing dynaQuotation or statistics sinks that stock below one that has both,
            // whatever the direction.
            if (lhs.dynaQuotation == null || lhs.statistics == null) {
                if (rhs.dynaQuotation == null || rhs.statistics == null) {
                    return 0;
                } else {
                    return 1;
                }
            } else if (rhs.dynaQuotation == null || rhs.statistics == null) {
                return -1;
            } else {
                // A last price of zero or below is treated like missing data and also sinks.
                if (lhs.dynaQuotation.lastPrice <= 0 && rhs.dynaQuotation.lastPrice <= 0) {
                    return 0;
                } else if (lhs.dynaQuotation.lastPrice <= 0) {
                    return 1;
                } else if (rhs.dynaQuotation.lastPrice <= 0) {
                    return -1;
                } else {
                    // Change percent from the previous close: lastPrice 11 against preClosePrice
                    // 10 gives (11 - 10) / 10 * 100 = 10.
                    double lhsUpDown = (lhs.dynaQuotation.lastPrice - lhs.statistics.preClosePrice) / lhs.statistics.preClosePrice * 100;
                    double rhsUpDown = (rhs.dynaQuotation.lastPrice - rhs.statistics.preClosePrice) / rhs.statistics.preClosePrice * 100;

                    // DownHigh returns 1 when lhs is larger, so smaller changes come first: -1
                    // before +3. Any other mode reverses that, putting +3 first.
                    if (sortMode == QuoteSortType.DownHigh) {
                        return lhsUpDown > rhsUpDown ? 1 : (lhsUpDown == rhsUpDown ? 0 : -1);
                    } else {
                        return lhsUpDown > rhsUpDown ? -1 : (lhsUpDown == rhsUpDown ? 0 : 1);
                    }
                }
            }
        }

        @Override
        public int compare(Stock lhs, Stock rhs) {
            return compareByPercent(lhs, rhs);
        }
    }

    /**
     * 股票价格排序
     */
    public static class PriceSortComparator implements Comparator<Stock> {

        private QuoteSortType sortMode;

        public PriceSortComparator() {
            this.sortMode = QuoteSortType.Normal;
        }

        public PriceSortComparator(QuoteSortType sortMode) {
            this.sortMode = sortMode;
        }

        /**
         * Same null and non-positive-price rules as compareByPercent, then orders by lastPrice
         * alone. statistics must be present even though only lastPrice is compared.
         */
        public int compareByPrice(Stock lhs, Stock rhs) {
            if (sortMode == QuoteSortType.Normal) {
                return 0;
            }
            if (lhs.dynaQuotation == null || lhs.statistics == null) {
                if (rhs.dynaQuotation == null || rhs.statistics == null) {
                    return 0;
                } else {
                    return 1;
                }
            } else if (rhs.dynaQuotation == null || rhs.statistics == null) {
                return -1;
            } else {
                if (lhs.dynaQuotation.lastPrice <= 0 && rhs.dynaQuotation.lastPrice <= 0) {
                    return 0;
                } else if (lhs.dynaQuotation.lastPrice <= 0) {
                    return 1;
                } else if (rhs.dynaQuotation.lastPrice <= 0) {
                    return -1;
                } else {
                    // DownHigh puts the cheaper stock first, e.g. 5.2 before 8.0; any other mode
                    // puts 8.0 first.
                    if (sortMode == QuoteSortType.DownHigh) {
                        return lhs.dynaQuotation.lastPrice > rhs.dynaQuotation.lastPrice ? 1 :
                                (lhs.dynaQuotation.lastPrice == rhs.dynaQuotation.lastPrice ? 0 : -1);
                    } else {
                        return lhs.dynaQuotation.lastPrice > rhs.dynaQuotation.lastPrice ? -1 :
                                (lhs.dynaQuotation.lastPrice == rhs.dynaQuotation.lastPrice ? 0 : 1);
                    }
                }
            }
        }

        @Override
        public int compare(Stock lhs, Stock rhs) {
            return compareByPrice(lhs, rhs);
        }
    }


    /**
     * 报价列表 排序 涨跌幅排序
     */
    public static class QuotationPercentComparator implements Comparator<Quotation> {

        /**
         * Defaults to Normal, so the no-argument constructor gives a comparator that ties every
         * pair.
         */
        private QuoteSortType sortMode = QuoteSortType.Normal;

        public QuotationPercentComparator() {
        }

        public QuotationPercentComparator(QuoteSortType sortMode) {
            this.sortMode = sortMode;
        }

        public int compareByUpDownPercent(Quotation lhs, Quotation rhs) {
            if (sortMode == QuoteSortType.Normal) {
                return 0;
            }
            // Only now <= 0 sinks a quotation here. Beyond that, no field is checked, and
            // upDownPercent is used as stored rather than computed.
            if (lhs.now <= 0 && rhs.now <= 0) {
                return 0;
            } else if (lhs.now <= 0) {
                return 1;
            } else if (rhs.now <= 0) {
                return -1;
            }
            // DownHigh gives ascending order by upDownPercent; other modes give descending order.
            if (sortMode == QuoteSortType.DownHigh) {
                return lhs.upDownPercent > rhs.upDownPercent ? 1 : (lhs.upDownPercent ==
                        rhs.upDownPercent ? 0 : -1);
            } else {
                return lhs.upDownPercent > rhs.upDownPercent ? -1 : (lhs.upDownPercent == rhs
                        .upDownPercent ? 0 : 1);

            }
        }

        @Override
        public int compare(Quotation lhs, Quotation rhs) {
            return compareByUpDownPercent(lhs, rhs);
        }
    }

    /**
     * 报价列表 排序 价格排序
     */
    public static class QuotationPriceComparator implements Comparator<Quotation> {

        private QuoteSortType sortMode = QuoteSortType.Normal;

        public QuotationPriceComparator() {
        }

        public QuotationPriceComparator(QuoteSortType sortMode) {
            this.sortMode = sortMode;
        }

        /**
         * Same shape as compareByUpDownPercent, but compares the now field itself.
         */
        public int compareByNow(Quotation lhs, Quotation rhs) {
            if (sortMode == QuoteSortType.Normal) {
                return 0;
            }
            if (lhs.now <= 0 && rhs.now <= 0) {
                return 0;
            } else if (lhs.now <= 0) {
                return 1;
            } else if (rhs.now <= 0) {
                return -1;
            }
            if (sortMode == QuoteSortType.DownHigh) {
                return lhs.now > rhs.now ? 1 : (lhs.now == rhs.now ? 0 : -1);
            } else {
                return lhs.now > rhs.now ? -1 : (lhs.now == rhs.now ? 0 : 1);
            }
        }

        @Override
        public int compare(Quotation lhs, Quotation rhs) {
            return compareByNow(lhs, rhs);
        }
    }

}
