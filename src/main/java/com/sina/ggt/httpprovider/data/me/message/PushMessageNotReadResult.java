/*
 * Wraps a list of push messages with a total count and server time. isSuccess reports success only
 * when code equals 1.
 */
package com.sina.ggt.httpprovider.data.me.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PushMessageNotReadResult {

    public String msg;
    public int code;
    public int total;
    @SerializedName("data")
    public List<PushMessageBean> data;
    public String currentTime;

    public static class PushMessageBean {

        public long dataType;
        public String username;
        public String messageContent;
        public String readStatus;
        public String messageId;
        public long msgType;
        public String datas;
    }

    /**
     * Any code other than 1 counts as failure, including the default 0 when the key is absent.
     */
    public boolean isSuccess() {
        return code == 1;
    }
}
