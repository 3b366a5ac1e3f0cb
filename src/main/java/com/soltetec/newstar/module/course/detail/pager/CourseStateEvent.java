/*
 * Carries a new pay state; the catalog fragment ignores events whose state is null.
 */
package com.soltetec.newstar.module.course.detail.pager;

import com.soltetec.newstar.module.course.detail.CoursePaymentHelper;

public class CourseStateEvent {
	public CoursePaymentHelper.CoursePayState state;

	public CourseStateEvent(CoursePaymentHelper.CoursePayState state) {
		this.state = state;
	}
}
