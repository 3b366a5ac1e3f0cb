package com.nortevio.ngt.quotation.data;

/**
 * How many stocks of an index rose (zhang), stayed (ping) and fell (die) (topic: "zdp_" + code).
 */
public class IndexZdp {
    public String code;
    public int zhangCount;
    public int pingCount;
    public int dieCount;
}
