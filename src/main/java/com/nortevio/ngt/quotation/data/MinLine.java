package com.nortevio.ngt.quotation.data;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import java.util.List;

/**
 * The day's minute line of a stock (topic: "ml_" + market code), one Data a minute.
 */
public class MinLine {
    public String code;
    public String market;
    public List<Data> datas;

    public static class Data {
        /**
         * "HH:mm"
         */
        public String time;
        public double price;
        public double avgPrice;
        /**
         * volume of this minute
         */
        public long volume;

        /**
         * Today at the minute's time.
         */
        public DateTime getDateTime() {
            return DateTimeFormat.forPattern("HH:mm").parseLocalTime(time).toDateTimeToday();
        }
    }
}
