package com.nortevio.stock.chart.model;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * A large trade as the bill service lists it.
 */
public class Bill {
    public enum Type {
        BUY, SELL, NEUTRAL
    }

    public String name;
    public String ticktime;
    public double price;
    public long volume;
    public double prev_price;
    public Type type;

    /** The time of day, HH:mm:ss. */
    public String getTime() {
        return ticktime;
    }

    /** The time of day on today's date; used to sort the list. */
    public DateTime getDateTime() {
        return DateTimeFormat.forPattern("HH:mm:ss").parseLocalTime(ticktime).toDateTimeToday();
    }
}
