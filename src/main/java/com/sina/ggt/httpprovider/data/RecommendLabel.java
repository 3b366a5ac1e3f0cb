package com.sina.ggt.httpprovider.data;

/**
 * A label of a recommended article.
 */
public class RecommendLabel {
    public String name;
}
