/*
 * Collects one analytics event through setters only, and with no getters the private fields can be
 * read back only by reflection. Each setter stores its argument unchanged, so properties keeps the
 * caller's JsonObject reference and later edits to that object show through.
 */
package com.sina.ggt.httpprovider.data;

import com.google.gson.JsonObject;

/**
 * One analytics event sent to the finder service.
 */
public class FinderPointBean {
    private String project;
    private String id;
    private String event;
    private String distinct_id;
    private JsonObject properties;
    private String type;
    /**
     * Primitive long, so it reads 0 until setTime is called.
     */
    private long time;
    private String ip;

    public void setProject(String project) {
        this.project = project;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setDistinct_id(String distinct_id) {
        this.distinct_id = distinct_id;
    }

    public void setProperties(JsonObject properties) {
        this.properties = properties;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
