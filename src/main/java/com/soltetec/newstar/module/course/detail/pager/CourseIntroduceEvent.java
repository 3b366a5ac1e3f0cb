/*
 * Carries course detail data; the catalog fragment receives it on the main thread and shows it.
 */
package com.soltetec.newstar.module.course.detail.pager;

import com.sina.ggt.httpprovider.data.course.CourseIntroduceData;

public class CourseIntroduceEvent {
	public CourseIntroduceData introduceData;

	public CourseIntroduceEvent(CourseIntroduceData introduceData) {
		this.introduceData = introduceData;
	}
}
