/*
 * Builds subscriptions on the shared connection. Each method derives topic names, writes them and
 * the accepted cmd list into the handler, registers the handler with LiveConnectionManager2, and
 * returns a LiveSubscription that can undo the registration. The filters are stored on the
 * handler, so reusing one handler for a second call overwrites the first call's topics and
 * commands.
 */
package com.soltetec.newstar.module.live.support.message;

import java.util.Arrays;
import java.util.List;

/**
 *  live subscriber, 用来订阅直播房间中的消息
 */
public class LiveSubscriber {

    /**
     * 订阅单个房间的消息，消息订阅主题为minilive_${roomId}
     *
     * @param roomId  需要订阅的房间id
     * @param handler 存放接收消息并处理接收到消息的实例
     */
    public static LiveSubscription subscribeRoom(String roomId, LiveMessageHandler handler) {
        // subscribeTopics turns roomId into minilive_<roomId>, and only roominfo messages are
        // accepted.
        return subscribeTopics(Arrays.asList(roomId), handler);
    }

    /**
     * 订阅指定房间中某个用户的 script 消息，主题为 minilive:script:roomNo:${roomId}:user:${userId}
     */
    public static LiveSubscription subscribeScript(String roomId, String userId, LiveMessageHandler handler) {
        // e.g. roomId 12 and userId 7 give minilive:script:roomNo:12:user:7.
        String topicName = TopicNames.userTopic("script", roomId, userId);
        handler.setTopics(topicName);
        handler.setCommands(LiveCmd.SCRIPT);
        LiveSubscription liveSubscription = new LiveSubscription();
        liveSubscription.setTopics(topicName);
        liveSubscription.setHandler(handler);
        LiveConnectionManager2.getInstance().subscribe(handler, topicName);
        return liveSubscription;
    }

    /**
     * 订阅房间主题 minilive_${roomId} 中 cmd 为 message、delete、delinteract 的消息
     */
    public static LiveSubscription subscribeInteract(String roomId, String userId, String periodId, LiveMessageHandler handler) {
        String topicName = TopicNames.roomTopic(roomId);
        handler.setTopics(topicName);
        // Three commands are accepted, so a LiveCommandHandler subscribed here reaches onComment
        // and onCommentDeleted but not onRoom.
        handler.setCommands(LiveCmd.MESSAGE, LiveCmd.DELETE, LiveCmd.DEL_INTERACT);

        LiveSubscription liveSubscription = new LiveSubscription();
        liveSubscription.setTopics(topicName);
        liveSubscription.setHandler(handler);
        LiveConnectionManager2.getInstance().subscribe(handler, topicName);
        return liveSubscription;
    }

    /**
     * 根据房间id列表订阅多个房间消息
     *
     * @param roomIds 房间id列表
     * @param handler 存放接收消息并处理接收到消息的实例
     */
    public static LiveSubscription subscribeTopics(List<String> roomIds, LiveMessageHandler handler) {
        // e.g. ["12", "34"] yields minilive_12 and minilive_34; an empty list sets no topics,
        // which makes the handler's matches reject every message.
        String[] topics = new String[roomIds.size()];
        for (int i = 0; i < roomIds.size(); i++) {
            topics[i] = TopicNames.roomTopic(roomIds.get(i));
        }
        handler.setTopics(topics);
        handler.setCommands(LiveCmd.ROOM_INFO);

        LiveSubscription liveSubscription = new LiveSubscription();
        liveSubscription.setTopics(topics);
        liveSubscription.setHandler(handler);
        LiveConnectionManager2.getInstance().subscribe(handler, topics);
        return liveSubscription;
    }
}
