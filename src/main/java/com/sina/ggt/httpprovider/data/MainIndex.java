package com.sina.ggt.httpprovider.data;

/**
 * 主要指标 of one report: growth rates and per-share figures as text.
 */
public class MainIndex {
    public String enddate;
    public String tagrt;
    public String npgrt;
    public String naps;
    public String roediluted;
    public String ncfps;
}
