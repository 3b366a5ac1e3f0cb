package com.sina.ggt.sensorsdata;

import org.json.JSONObject;

/**
 * One analytics event: its name and properties.
 */
public class SensorsData {
    public String eventName;
    public JSONObject jsonObject;
}
