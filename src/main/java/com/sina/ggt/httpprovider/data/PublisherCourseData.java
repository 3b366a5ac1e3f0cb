package com.sina.ggt.httpprovider.data;

/**
 * A course of a publisher (teacher): what the publisher page lists and opens.
 */
public class PublisherCourseData {
    private Integer courseType;
    private String courseNo;
    private String introductionImage;
    private String coverImage;
    private String name;
    private Integer payment;

    public Integer getCourseType() { return courseType; }

    public String getCourseNo() { return courseNo; }

    public String getIntroductionImage() { return introductionImage; }

    public String getCoverImage() { return coverImage; }

    public String getName() { return name; }

    public Integer getPayment() { return payment; }
}
