/*
 * Wraps a course id string for delivery as an event.
 */
package com.soltetec.newstar.module.course.detail.pager;

public class CourseIdEvent {
	public String courseId;

	public CourseIdEvent(String courseId) {
		this.courseId = courseId;
	}
}
