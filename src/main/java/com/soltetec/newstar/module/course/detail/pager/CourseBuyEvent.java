/*
 * Carries the sub tapped in the catalog; the catalog presenter posts it when the course is
 * accessible.
 */
package com.soltetec.newstar.module.course.detail.pager;

import com.sina.ggt.httpprovider.data.course.CourseIntroduceData.CourseSubBean;

public class CourseBuyEvent {
	public CourseSubBean subBean;

	public CourseBuyEvent(CourseSubBean subBean) {
		this.subBean = subBean;
	}
}
