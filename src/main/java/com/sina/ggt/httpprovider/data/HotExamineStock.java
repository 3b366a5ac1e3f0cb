package com.sina.ggt.httpprovider.data;

/**
 * 热门诊股, the code with the market in front, e.g. "sh600000".
 */
public class HotExamineStock {
    public String marketCode;
    public String name;
}
