/*
 * Holds the support, review and share counts for a video detail, plus a nested support flag.
 */
package com.sina.ggt.httpprovider.data;

public class VideoDetailLikeInfo {
    public int supportCount;
    public int reviewCount;
    public int shareCount;
    public NewsBean newsBean;

    public static class NewsBean {
        public int isSupport;
    }
}
