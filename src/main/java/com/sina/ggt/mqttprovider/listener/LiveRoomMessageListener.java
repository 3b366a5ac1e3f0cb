/*
 * Base listener for live-room messages that routes each accepted message by its "cmd" field to one
 * of four typed hooks, which are empty here and meant for subclasses to override. It replaces
 * LiveMessageListener's generic conversion with its own dispatch but keeps that class's topic and
 * event filter. The generic onMessage is sealed as a no-op.
 */
package com.sina.ggt.mqttprovider.listener;

import com.google.gson.Gson;
import com.sina.ggt.httpprovider.data.NewLiveComment;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.httpprovider.data.QuestionListItemInfo;
import com.sina.ggt.mqttprovider.live.Event;
import com.sina.ggt.mqttprovider.live.LiveMessageListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomMessageListener extends LiveMessageListener{

    @Override
    protected void onMessageReceived(String topic, JSONObject data) {

        // shouldProcess passes only the topics and cmd values that were set on this listener. Each
        // branch parses the "data" field into its hook's type, and a cmd with no branch is
        // dropped. Only JSONException is caught here, so a Gson parse error reaches the manager's
        // handler.
        if (shouldProcess(topic, data)) {
            try {

            String cmd = data.getString("cmd");

            if (cmd.equals(Event.MESSAGE)) {
                onMessage(new Gson().fromJson(data.get("data").toString(), NewLiveComment.class));
            } else if (cmd.equals(Event.DELETE)||cmd.equals(Event.DELINTERACT)) {
                onDelMessage(new Gson().fromJson(data.get("data").toString(), NewLiveComment.class));
            } else if (cmd.equals(Event.ROOMINFO)) {
               onLiveRoomInfo( new Gson().fromJson(data.get("data").toString(), NewLiveRoom.class));
            } else if (cmd.equals(Event.SCRIPT)) {
                onQuestionAnswer(new Gson().fromJson(data.get("data").toString(), QuestionListItemInfo.class));
            }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    protected void onQuestionAnswer(QuestionListItemInfo questionListItemInfo) {

    }

    protected void onMessage(NewLiveComment newLiveComment) {

    }

    protected void onDelMessage(NewLiveComment newLiveComment) {


    }

    protected void onLiveRoomInfo(NewLiveRoom newLiveRoom) {

    }

    @Override
    public final void onMessage(Object message) {

    }
}
