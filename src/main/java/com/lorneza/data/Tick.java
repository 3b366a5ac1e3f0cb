package com.lorneza.data;

/**
 * One trade. time in seconds; property 1 bought at the ask, 2 sold at the bid, 0 neutral.
 */
public class Tick {
    public long id;
    public long time;
    public double price;
    public long volume;
    public int property;
}
