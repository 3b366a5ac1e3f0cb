package com.nortevio.ngt.quotation.socket;

import java.util.Locale;

/**
 * Market codes ("sh600000", "hk00700") and the topics of the quotation socket built from them.
 */
public class QuotationCodeUtils {

    /**
     * "sh600000" -> {"sh", "600000"}: the leading letters are the market, the rest the code. A
     * code without letters in front gives an empty market.
     */
    public static String[] splitMarketCode(String marketCode) {
        if (marketCode == null) {
            return new String[]{"", ""};
        }
        int i = 0;
        while (i < marketCode.length() && Character.isLetter(marketCode.charAt(i))) {
            i++;
        }
        if (i == marketCode.length()) {
            return new String[]{marketCode, ""};
        }
        return new String[]{marketCode.substring(0, i), marketCode.substring(i)};
    }

    static String quoteTopic(String marketCode) {
        return marketCode.toLowerCase(Locale.ROOT);
    }

    static String infoTopic(String marketCode) {
        return quoteTopic(marketCode) + "_i";
    }

    static String minLineTopic(String marketCode) {
        return "ml_" + quoteTopic(marketCode);
    }

    static String hkIndexTopic(String code) {
        return "hkidx_" + code.toLowerCase(Locale.ROOT);
    }

    static String usIndexTopic(String code) {
        return "usidx_" + code.toLowerCase(Locale.ROOT);
    }
}
