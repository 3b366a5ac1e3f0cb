/*
 * Holds the "cmd" values that incoming live messages are matched against for filtering and
 * dispatch.
 */
package com.sina.ggt.mqttprovider.live;

/**
 * 事件类
 */
public class Event {
    public static String DELETE = "delete";
    public static String MESSAGE = "message";
    public static String ROOMINFO = "roominfo";
    public static String SCRIPT = "script";
    public static String DELINTERACT = "delinteract";

}
