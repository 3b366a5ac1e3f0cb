/*
 * Besides Ei, errorMsg and errorCode, data holds HsFundInfo rows. In each row Trad is a string and
 * every flow figure is a primitive double, so an unset figure stays 0.0.
 */
package com.sina.ggt.httpprovider.data.quote;

import java.util.List;

/** A-share fund flow of the last days (getStockNDayFinance), oldest first. */
public class HsFundResult {
    public int Ei;
    public String errorMsg;
    public int errorCode;
    public List<HsFundInfo> data;

    public static class HsFundInfo {
        public String Trad;
        public double MainIn;
        public double MainOut;
        public double NetMainIn;
        public double NetMaxFund;
        public double NetBigFund;
        public double NetMidFund;
        public double NetMinFund;
    }
}
