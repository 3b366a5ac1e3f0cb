/*
 * Collects key/value pairs and an event name, then serializes them with Gson into a JSON byte
 * payload.
 */
package com.sina.ggt.mqttprovider.live;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 发送给服务器的参数
 */
class Parameter {



    private HashMap<String, Object> data = new HashMap<>();
    private String event;

    /*----------------------------------只进行序列化---------------------------------------*/
    public byte[] toBytes() {
        // Adds platform on every call, giving the shape
        // {"data":{...,"platform":"android"},"event":...}. Gson leaves out a null event by
        // default, and key order is not fixed.
        withParam("platform", "android");

        return new Gson().toJson(this).getBytes();
    }

    /*----------------------------------只进行序列化---------------------------------------*/


    public Parameter withEvent(String event){
        this.event=event;
        return this;
    }


    public Parameter withParam(String k, Object v) {
        if (v != null) {

            data.put(k, v);
        }


        return this;
    }


}
