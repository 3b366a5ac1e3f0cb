/*
 * Sends analytics events through SensorsDataHelper's builder, with the event site set as the title
 * and, optionally, the stock name and symbol attached as "name" and "symbol" parameters.
 */
package com.soltetec.newstar.support.util;

import com.sina.ggt.sensorsdata.SensorsDataHelper;

public class SensorsTrackUtil {

    /**
     * @param eventSite 事件位置
     * @param eventName 事件名称
     */
    public static void trackEvent(String eventSite, String eventName) {
        // Builds and tracks in one chain, so nothing is kept after track().
        new SensorsDataHelper.SensorsDataBuilder().withTitle(eventSite)
                .withEventName(eventName)
                .track();
    }


    public static void trackEventWithSymbol(String eventSite, String eventName, String stockName, String symbol) {
        new SensorsDataHelper.SensorsDataBuilder()
                .withTitle(eventSite)
                .withEventName(eventName)
                .withParam("name", stockName)
                .withParam("symbol", symbol)
                .track();
    }
}
