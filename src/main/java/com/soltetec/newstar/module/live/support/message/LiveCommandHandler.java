/*
 * Base handler for live-room messages that routes each accepted message, by its cmd value, to one
 * of four typed callbacks instead of the generic onMessage path. Subclasses override only the
 * callbacks they need. The topics and commands that LiveSubscriber stores on the handler still
 * decide, through matches, which messages get this far.
 */
package com.soltetec.newstar.module.live.support.message;

import com.google.gson.Gson;
import com.soltetec.newstar.module.live.support.http.data.NewLiveComment;
import com.soltetec.newstar.module.live.support.http.data.NewLiveRoom;
import com.soltetec.newstar.module.live.support.http.data.QuestionListItemInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * live command handler 订阅相关内容的处理类
 */
public class LiveCommandHandler extends LiveMessageHandler {

    /**
     * Final and empty, because the dispatch override below never calls it; subclasses react
     * through the typed callbacks instead.
     */
    @Override
    public final void onMessage(Object message) {
    }

    /**
     * 收到消息列表获取最新消息内容
     *
     * @param comment 最新消息
     */
    protected void onComment(NewLiveComment comment) {
    }

    /**
     * 收到删除消息的指令
     *
     * @param comment 要删除的消息
     */
    protected void onCommentDeleted(NewLiveComment comment) {
    }

    /**
     * 收到房间信息更新
     *
     * @param room 更新房间信息实体类
     */
    protected void onRoom(NewLiveRoom room) {
    }

    /**
     * 收到订阅问答消息
     *
     * @param comment 最新消息
     */
    protected void onQuestion(QuestionListItemInfo comment) {
    }

    /**
     * 分发和处理直播间消息
     *
     * @param topic   收到消息的主题
     * @param message 收到的消息
     */
    @Override
    protected void dispatch(String topic, JSONObject message) {
        if (matches(topic, message)) {
            try {
                // Each branch decodes the data field with Gson into its callback's type; delete
                // and delinteract both go to onCommentDeleted.
                String cmd = message.getString("cmd");
                if (cmd.equals(LiveCmd.MESSAGE)) {
                    onComment(new Gson().fromJson(message.get("data").toString(), NewLiveComment.class));
                } else if (cmd.equals(LiveCmd.DELETE) || cmd.equals(LiveCmd.DEL_INTERACT)) {
                    onCommentDeleted(new Gson().fromJson(message.get("data").toString(), NewLiveComment.class));
                } else if (cmd.equals(LiveCmd.ROOM_INFO)) {
                    onRoom(new Gson().fromJson(message.get("data").toString(), NewLiveRoom.class));
                } else if(cmd.equals(LiveCmd.SCRIPT)){
                    onQuestion(new Gson().fromJson(message.get("data").toString(), QuestionListItemInfo.class));
                }
            } catch (JSONException e) {
                // Only JSONException is caught here: a missing cmd or data field drops the
                // message, while a Gson decoding error propagates to the caller.
                e.printStackTrace();
            }
        }
    }

}
