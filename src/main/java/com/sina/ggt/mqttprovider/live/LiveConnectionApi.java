/*
 * Entry points for subscribing a LiveRoomMessageListener to live-room topics. Each method builds
 * the topic names and sets them, with the wanted cmd events, on the listener. It records both in a
 * LiveSubscription and registers the listener with the shared LiveConnectionManager. The returned
 * subscription is the handle for a later unSubscribe.
 */
package com.sina.ggt.mqttprovider.live;

import com.sina.ggt.mqttprovider.listener.LiveRoomMessageListener;
import com.sina.ggt.mqttprovider.question.QuestionTop;

import java.util.Arrays;
import java.util.List;

/**
 * api
 */
public class LiveConnectionApi {

    //订阅直播间消息,返回LiveSubscription，需要在此处保存使用用空后调用unSubscribe，防止内存溢出泄漏
    public static LiveSubscription subscribeLiveRoom(String roomNo, String userId, String userKey, LiveRoomMessageListener messageListener) {
        String topic = Topic.getTopicClientRoom( roomNo);

        // addTopics and addEvents replace the listener's earlier filter, so a listener reused
        // across two of these calls keeps only the last one. ROOMINFO is not in this list, so
        // room-info messages on this topic never reach this listener.
        messageListener.addTopics(topic);
        messageListener.addEvents(Event.MESSAGE, Event.DELETE, Event.DELINTERACT);


        LiveSubscription subscription = new LiveSubscription();
        subscription.add(topic);
        subscription.setListener(messageListener);
        // If init has not created a connection yet, the manager registers nothing, but the
        // subscription is still returned.
        LiveConnectionManager.getInstance().subscribe(messageListener, topic);
        return subscription;
    }

    public static LiveSubscription subscribeLiveRoomInfo(List<String> roomNos, LiveRoomMessageListener messageListener) {
        String[] topic = new String[roomNos.size()];

        for (int i = 0; i < roomNos.size(); i++) {
            topic[i] = Topic.getTopicClientRoom(roomNos.get(i));

        }

        messageListener.addTopics(topic);
        messageListener.addEvents(Event.ROOMINFO);

        LiveSubscription subscription = new LiveSubscription();
        subscription.add(topic);
        subscription.setListener(messageListener);
        LiveConnectionManager.getInstance().subscribe(messageListener, topic);
        return subscription;
    }

    public static LiveSubscription subscribeLiveRoomInfo(String roomNo, LiveRoomMessageListener messageListener) {
        return subscribeLiveRoomInfo(Arrays.asList(roomNo), messageListener);
    }

    public static LiveSubscription subscribeQuestionAnswer(String roomNo, String uid,LiveRoomMessageListener messageListener){
        String topic = QuestionTop.getTopicClientInfo("script", roomNo, uid);

        messageListener.addTopics(topic);
        messageListener.addEvents(Event.SCRIPT);
        LiveSubscription subscription = new LiveSubscription();
        subscription.add(topic);
        subscription.setListener(messageListener);
        LiveConnectionManager.getInstance().subscribe(messageListener, topic);
        return subscription;
    }


}
