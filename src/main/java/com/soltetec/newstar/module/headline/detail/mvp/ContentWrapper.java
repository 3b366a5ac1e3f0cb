/*
 * Wraps a single content string in a public mutable field.
 */
package com.soltetec.newstar.module.headline.detail.mvp;

public class ContentWrapper {

    public String content;

    public ContentWrapper(String content){
        this.content = content;
    }
}
