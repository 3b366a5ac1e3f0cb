package com.sina.ggt.httpprovider.data;

/**
 * The playable address of a video; an empty url when it can't be had.
 */
public class RecommendVideoUrl {
    public String url;

    public RecommendVideoUrl() {
    }

    public RecommendVideoUrl(String url) {
        this.url = url;
    }
}
