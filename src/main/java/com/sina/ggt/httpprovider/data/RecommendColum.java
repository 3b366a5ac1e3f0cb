/*
 * Plain record of a column: name, code, introduction and two image strings.
 */
package com.sina.ggt.httpprovider.data;

/**
 * @Description 专栏属性
 */

public class RecommendColum {
    public String name;
    public String code;
    public String introduction;
    public String image;
    public String backImage;
}
