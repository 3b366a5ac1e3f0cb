package com.sina.ggt.httpprovider.data;

/**
 * One day of the quant strategy against the CSI 300, rates as text ("0.05" for 5%).
 */
public class QuantificatHistoryData {
    public String date;
    public String data3_p;
    public String hs300_p;
}
