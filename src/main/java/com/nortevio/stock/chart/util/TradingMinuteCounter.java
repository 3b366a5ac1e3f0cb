/*
 * Counts a session's trading minutes as open-to-end minutes minus each rest span, and 0 for a null
 * axis.
 */
package com.nortevio.stock.chart.util;

import com.nortevio.stock.chart.model.TimerAxis;

import java.util.List;

import org.joda.time.Minutes;

/**
 * Counts effective trading minutes in intraday timers.
 * 计算分时图交易分钟数
 */
public class TradingMinuteCounter {

    public static int countTradingMinutes(TimerAxis timerAxis) {
        if (timerAxis == null) return 0;
        // Whole minutes only; 09:30 to 15:00 with an 11:30 to 13:00 break gives 330 - 90 = 240.
        int minutes = Minutes.minutesBetween(timerAxis.getOpenTime(), timerAxis.getEndTime()).getMinutes();
        List<TimerAxis.RestTime> restTimeList = timerAxis.getRestTimeList();
        for (int i = 0; i < restTimeList.size(); i++) {
            TimerAxis.RestTime restTime = restTimeList.get(i);
            minutes -= Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime()).getMinutes();
        }
        return minutes;
    }
}
