package com.nortevio.stock.chart.model;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * One trading day of a market on the minute chart's x axis: open, close and the breaks between
 * its sessions.
 */
public class TimerAxis {
    public static final String CATEGORY_HS = "HS";
    public static final String CATEGORY_HK = "HK";
    public static final String CATEGORY_US = "US";
    public static final String CATEGORY_FU = "FU";

    private DateTime openTime;
    private DateTime endTime;
    private List<RestTime> restTimeList = new ArrayList<>();

    public static class RestTime {
        private DateTime startTime;
        private DateTime endTime;

        public RestTime(DateTime startTime, DateTime endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public DateTime getStartTime() {
            return startTime;
        }

        public DateTime getEndTime() {
            return endTime;
        }
    }

    /**
     * Sessions by category: HS 09:30-11:30 and 13:00-15:00, HK 09:30-12:00 and 13:00-16:00, US
     * 09:30-16:00, FU 06:00 to 05:00 of the next day. With today the times fall on the current
     * date, otherwise on 1970-01-01. An unknown or null category gives the HS sessions.
     */
    public static TimerAxis buildFromBondCategory(String category, boolean today) {
        DateTime day = (today ? DateTime.now() : new DateTime(1970, 1, 1, 0, 0)).withTimeAtStartOfDay();
        TimerAxis axis = new TimerAxis();
        if (CATEGORY_HK.equals(category)) {
            axis.openTime = day.withTime(9, 30, 0, 0);
            axis.endTime = day.withTime(16, 0, 0, 0);
            axis.restTimeList.add(new RestTime(day.withTime(12, 0, 0, 0), day.withTime(13, 0, 0, 0)));
        } else if (CATEGORY_US.equals(category)) {
            axis.openTime = day.withTime(9, 30, 0, 0);
            axis.endTime = day.withTime(16, 0, 0, 0);
        } else if (CATEGORY_FU.equals(category)) {
            axis.openTime = day.withTime(6, 0, 0, 0);
            axis.endTime = day.plusDays(1).withTime(5, 0, 0, 0);
        } else {
            axis.openTime = day.withTime(9, 30, 0, 0);
            axis.endTime = day.withTime(15, 0, 0, 0);
            axis.restTimeList.add(new RestTime(day.withTime(11, 30, 0, 0), day.withTime(13, 0, 0, 0)));
        }
        return axis;
    }

    public DateTime getOpenTime() {
        return openTime;
    }

    public DateTime getEndTime() {
        return endTime;
    }

    public List<RestTime> getRestTimeList() {
        return restTimeList;
    }
}
