/*
 * Builds MQTT topic names: room topics as minilive_<roomId>, user topics as
 * minilive:<cmd>:roomNo:<roomId>:user:<userId>.
 */
package com.soltetec.newstar.module.live.support.message;

/**
 *  主题名称统一类
 */
public class TopicNames {
    public static String roomTopic(String roomId) {
        return "minilive_${roomNo}".replace("${roomNo}", roomId);
    }

    public static String userTopic(String cmd, String roomId, String userId) {
        return "minilive:"+cmd+":roomNo:" + roomId+":user:"+userId;
    }
}
