package com.sina.ggt.httpprovider;

/**
 * 杜邦分析 of the F10 data, as the server sends it.
 */
public class DbAnalysis {
    public String enddate;
    public String roe;
    public String roa;
}
