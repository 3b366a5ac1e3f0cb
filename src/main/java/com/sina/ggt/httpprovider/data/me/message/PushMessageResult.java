/*
 * Wraps a list of push messages, each with title, content, read status and an Ext of template id,
 * url, page and id. Total and time arrive as strings. Code and msg are declared after isSuccess
 * but are parsed the same way.
 */
package com.sina.ggt.httpprovider.data.me.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PushMessageResult {

    public String total;
    public String currentTime;
    @SerializedName("data")
    public List<PushMessageBean> data;

    public static class PushMessageBean {
        /**
         * In this bean dataType is an int and msgType a String, unlike the long fields in the
         * unread-result bean.
         */
        public int dataType;
        public String messageId;
        public long createTime;
        public String createUser;
        public String id;
        public String messageContent;
        public String messageTitle;
        public String msgType;
        public String readStatus;
        public String username;
        public Ext ext;

        public static class Ext {

            public String template_id;
            public String url;
            public String page;
            public String id;
        }
    }

    /**
     * Only code 1 counts as success; a response lacking code leaves it at 0, which fails.
     */
    public boolean isSuccess() {
        return code == 1;
    }

    public int code;
    public String msg;


}
