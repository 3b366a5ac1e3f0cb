/*
 * Plain holder for one introduction card's title, text and image URL.
 */
package com.soltetec.newstar.module.course.detail.introduce;

public class IntroItem {
    public String title;
    public String content;
    public String imageUrl;
}
