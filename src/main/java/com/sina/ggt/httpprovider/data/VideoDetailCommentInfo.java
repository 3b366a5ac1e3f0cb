package com.sina.ggt.httpprovider.data;

/**
 * A comment on a video: its text, time (milliseconds), writer, likes and whether the current user
 * liked it (isSupport 1) or not (0).
 */
public class VideoDetailCommentInfo {
    public String id;
    public String newsId;
    public String content;
    public long createTime;
    public Creator creator;
    public int supportCount;
    public int isSupport;

    public static class Creator {
        public String nickName;
        public String image;
    }
}
