/*
 * Values of the cmd field in live-room messages, which handlers and subscriptions compare to route
 * or filter each message.
 */
package com.soltetec.newstar.module.live.support.message;

/**
 * 直播中的一些command集合
 */
public class LiveCmd {

    public static String ROOM_INFO = "roominfo";
    public static String MESSAGE = "message";
    public static String DELETE = "delete";
    public static String DEL_INTERACT = "delinteract";
    public static String SCRIPT = "script";

}
