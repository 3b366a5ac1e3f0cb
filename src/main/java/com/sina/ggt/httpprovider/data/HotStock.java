package com.sina.ggt.httpprovider.data;

/**
 * 50只精选股, the code with the market in front, e.g. "sh600000".
 */
public class HotStock {
    public String marketCode;
    public String name;
    public String selectPrice;
    public String chooseDate;
}
