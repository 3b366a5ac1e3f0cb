/*
 * Carries the sub now playing. The catalog fragment remembers it, and the adapter highlights subs
 * with the same course number.
 */
package com.soltetec.newstar.module.course.detail.pager;

import com.sina.ggt.httpprovider.data.course.CourseIntroduceData.CourseSubBean;

public class CourseVideoPlayingEvent {
	public CourseSubBean subBean;

	public CourseVideoPlayingEvent(CourseSubBean subBean) {
		this.subBean = subBean;
	}
}
