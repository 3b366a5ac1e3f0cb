package com.sina.ggt.sensorsdata;

public class SensorsDataConstant {

    /**
     * The page-title property of an event; "$title" on the SDK's own "$" events.
     */
    public static final String KEY_PAGE_TITLE = "title";
}
