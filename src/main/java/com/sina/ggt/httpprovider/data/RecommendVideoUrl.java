package com.sina.ggt.httpprovider.data;

public class RecommendVideoUrl {
    public String url;
}
