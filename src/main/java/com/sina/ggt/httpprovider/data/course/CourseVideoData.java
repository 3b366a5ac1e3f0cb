/*
 * Holds a single url string, which is null until assigned.
 */
package com.sina.ggt.httpprovider.data.course;

public class CourseVideoData {
    public String url;
}
