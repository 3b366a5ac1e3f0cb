/*
 * Models a shareholder response: an error message and code, and data holding two ShareHolder lists
 * plus one LiftingSaleShares record. The only logic, getholderStockChanged, turns a holder's raw
 * change text into a labelled amount for display.
 */
package com.sina.ggt.httpprovider.data.quote;

import com.google.common.primitives.Doubles;

import java.math.BigDecimal;
import java.util.List;

public class HsShareHolderResult {
    public int Ei;
    public String errorMsg;
    public int errorCode;
    public HsShareHolder data;

    public static class HsShareHolder {
        public List<HsShareHolder.ShareHolder> LargestShareholder;
        public List<HsShareHolder.ShareHolder> MajorShareholdersCirculation;

        public HsShareHolder.LiftingSaleShares LiftingSaleShares;

        public static class LiftingSaleShares {
            public String NewListingSkamt;
            public String NewListingRto;
            public String LimEventType;

            public String Symbol;
            public String ListDate;


        }

        public static class ShareHolder {
            public String HolderSumChg;
            public double HolderRto;
            public String ShHolderName;
            public String DateTim;
            public String Rank;


            /**
             * Turns HolderSumChg into a signed label in units of 10,000, rounded half up to two
             * places. Text that does not parse as a number, or none, is returned unchanged.
             */
            public String getholderStockChanged() {
                // Doubles.tryParse yields null for text that isn't a number, so both a null field
                // and unparseable text fall through to the unchanged return.
                Double holderStockChanged = HolderSumChg == null ? null : Doubles.tryParse(HolderSumChg);
                if (holderStockChanged == null) {
                    return HolderSumChg;
                } else if (holderStockChanged > 0) {
                    // Example: "123456" gives 12.3456, which rounds to "增持12.35".
                    double v = holderStockChanged / 10000;
                    // BigDecimal.valueOf works from the double's decimal text, so rounding acts on
                    // digits like 12.3456 rather than on the binary value.
                    BigDecimal b1 = BigDecimal.valueOf(v);
                    String format = b1.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                    return "增持" + format;
                } else if (holderStockChanged < 0) {
                    // The label carries the sign, so the amount is made positive first; "-5000"
                    // gives 0.5, shown as "减持0.50".
                    double l = Math.abs(holderStockChanged);
                    double v = l / 10000;
                    BigDecimal b1 = BigDecimal.valueOf(v);
                    String format = b1.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                    return "减持" + format;
                }
                // This is reached only by a parsed value that is neither above nor below zero,
                // such as "0".
                return "不变";
            }
        }
    }
}
