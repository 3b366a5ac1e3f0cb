package com.lorneza.data;

import java.util.List;

/**
 * The order book: bid (buy) and ask (sell) levels, best first.
 */
public class Mmp {
    public long time;
    public List<Data> buyDatas;
    public List<Data> sellDatas;

    public static class Data {
        public boolean isBuy;
        /**
         * the level, "1" for the best
         */
        public String name;
        public double price;
        public long volume;
    }
}
