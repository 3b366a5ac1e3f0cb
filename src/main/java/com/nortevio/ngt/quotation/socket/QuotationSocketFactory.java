/*
 * Builds topic names from codes through QuotationCodeUtils and hands them to
 * QuotationSocketManager.add. add counts each topic, sends a sub frame for topics nobody held yet
 * and replays cached messages for the rest. Null codes are skipped, and an empty or all-null array
 * still returns a subscription, just one without topics. The public methods forward to four
 * builders: the detail set (quote, fundamentals and minute line), quote only, Hong Kong index, and
 * US index.
 */
package com.nortevio.ngt.quotation.socket;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscriptions that the screens take on the quotation socket. A stock or an A-share index is
 * named by its market code ("sh600000"), a Hong Kong or US index by its code ("HSI", ".dji").
 * Each method subscribes at once and returns the subscription to give back.
 */
public class QuotationSocketFactory {

    /**
     * Converts the list to the varargs array add expects. The caller keeps the returned
     * subscription to give it back through the manager's remove.
     */
    private static SocketSubscription open(List<String> topics) {
        return QuotationSocketManager.getInstance().add(topics.toArray(new String[0]));
    }

    /**
     * Quote, fundamentals and minute line of each market code: what a detail screen shows.
     */
    public static SocketSubscription subscribe(String... marketCodes) {
        // Each code adds three topics, lowercased with Locale.ROOT so the device language cannot
        // change them. For example, "SH600000" gives "sh600000", "sh600000_i" and "ml_sh600000".
        List<String> topics = new ArrayList<>();
        for (String code : marketCodes) {
            if (code != null) {
                topics.add(QuotationCodeUtils.quoteTopic(code));
                topics.add(QuotationCodeUtils.infoTopic(code));
                topics.add(QuotationCodeUtils.minLineTopic(code));
            }
        }
        return open(topics);
    }

    /**
     * The quote of each market code: what a list shows.
     */
    public static SocketSubscription subscribeQuotation(String... marketCodes) {
        // Only the quote topic is added, e.g. "sh600000" for "SH600000", so neither fundamentals
        // nor minute lines arrive.
        List<String> topics = new ArrayList<>();
        for (String code : marketCodes) {
            if (code != null) {
                topics.add(QuotationCodeUtils.quoteTopic(code));
            }
        }
        return open(topics);
    }

    /**
     * This and each method below it up to createCn forward unchanged to subscribeQuotation, so
     * they differ only in name and in whether they take varargs or an array.
     */
    public static SocketSubscription subscribeQuotations(String[] marketCodes) {
        return subscribeQuotation(marketCodes);
    }

    public static SocketSubscription subscribeQuotes(String... marketCodes) {
        return subscribeQuotation(marketCodes);
    }

    public static SocketSubscription subscribeMarketCodes(String... marketCodes) {
        return subscribeQuotation(marketCodes);
    }

    public static SocketSubscription subscribeStocks(String[] marketCodes) {
        return subscribeQuotation(marketCodes);
    }

    public static SocketSubscription subscribeAShare(String marketCode) {
        return subscribeQuotation(marketCode);
    }

    public static SocketSubscription subscribeIndexes(String[] marketCodes) {
        return subscribeQuotation(marketCodes);
    }

    public static SocketSubscription subscribeHsQuotes(String... marketCodes) {
        return subscribeQuotation(marketCodes);
    }

    public static SocketSubscription createStockSubscription(String... marketCodes) {
        return subscribeQuotation(marketCodes);
    }

    public static SocketSubscription createCn(String... marketCodes) {
        return subscribeQuotation(marketCodes);
    }

    /**
     * US index codes; matched without case.
     */
    public static SocketSubscription subscribeByCodes(String[] codes) {
        // The array form reaches US index topics, while the single-code subscribeByCode below
        // reaches Hong Kong ones.
        return subscribeUsIndex(codes);
    }

    /**
     * A Hong Kong index code.
     */
    public static SocketSubscription subscribeByCode(String code) {
        return subscribeHkIndex(code);
    }

    public static SocketSubscription subscribeHkIndex(String code) {
        // A null code is skipped by the array form, giving a subscription with no topics.
        return subscribeHkIndex(new String[]{code});
    }

    public static SocketSubscription subscribeHkIndex(String[] codes) {
        List<String> topics = new ArrayList<>();
        for (String code : codes) {
            if (code != null) {
                // For example, "HSI" becomes "hkidx_hsi".
                topics.add(QuotationCodeUtils.hkIndexTopic(code));
            }
        }
        return open(topics);
    }

    /**
     * This and the next three methods forward unchanged to the array form of subscribeHkIndex.
     */
    public static SocketSubscription subscribeHkIndexes(String... codes) {
        return subscribeHkIndex(codes);
    }

    public static SocketSubscription subscribeHkIndexCodes(String... codes) {
        return subscribeHkIndex(codes);
    }

    public static SocketSubscription subscribeHkQuotes(String... codes) {
        return subscribeHkIndex(codes);
    }

    public static SocketSubscription createHk(String... codes) {
        return subscribeHkIndex(codes);
    }

    public static SocketSubscription subscribeUsIndex(String code) {
        return subscribeUsIndex(new String[]{code});
    }

    public static SocketSubscription subscribeUsIndex(String[] codes) {
        List<String> topics = new ArrayList<>();
        for (String code : codes) {
            if (code != null) {
                // For example, ".DJI" and ".dji" both become "usidx_.dji", so codes differing only
                // in case share one topic.
                topics.add(QuotationCodeUtils.usIndexTopic(code));
            }
        }
        return open(topics);
    }

    /**
     * This and each method below forward unchanged to the array form of subscribeUsIndex.
     */
    public static SocketSubscription subscribeUsIndexes(String... codes) {
        return subscribeUsIndex(codes);
    }

    public static SocketSubscription subscribeUsIndexCodes(String... codes) {
        return subscribeUsIndex(codes);
    }

    public static SocketSubscription subscribeUsQuotes(String... codes) {
        return subscribeUsIndex(codes);
    }

    public static SocketSubscription createUs(String... codes) {
        return subscribeUsIndex(codes);
    }

    public static SocketSubscription createUsSubscription(String... codes) {
        return subscribeUsIndex(codes);
    }
}
