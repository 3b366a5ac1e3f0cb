package com.lorneza.data;

import java.util.List;

/**
 * The broker queue of a Hong Kong stock: who stands on the bid (buy) and the ask (sell) side.
 */
public class Broker {
    public long id;
    public long time;
    public long tradingDay;
    public List<Data> buyDatas;
    public List<Data> sellDatas;

    public static class Data {
        public boolean isBuy;
        /**
         * the broker number; a spread row is "s" followed by the number of spreads
         */
        public String rowID;
        public String rowName;
    }
}
