/*
 * Builds a live room's topic name by filling in the roomNo placeholder, so "123" gives
 * "minilive_123".
 */
package com.sina.ggt.mqttprovider.live;

/**
 * 主题
 */
public class Topic {

    public static final String TOPIC_CLIENT_ROOM="minilive_${roomNo}";

    public static String getTopicClientRoom(String roomNo) {
        return TOPIC_CLIENT_ROOM.replace("${roomNo}",roomNo);
    }

}
