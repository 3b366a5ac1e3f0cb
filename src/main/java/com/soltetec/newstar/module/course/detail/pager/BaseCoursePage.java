/*
 * Base for pages drawn inside a course tab, holding the activity, the catalog presenter and the
 * tab presenter. Its hooks do nothing here, so a subclass overrides only the ones it needs.
 * applyState forwards the tab presenter's current pay state to onStateChanged when one is set.
 */
package com.soltetec.newstar.module.course.detail.pager;

import android.app.Activity;
import android.widget.FrameLayout;

import com.soltetec.newstar.module.course.detail.CoursePaymentHelper;
import com.soltetec.newstar.module.course.detail.catalog.CourseCatalogPresenter;
import com.sina.ggt.httpprovider.data.course.CourseIntroduceData;
import com.sina.ggt.httpprovider.data.course.CourseIntroduceData.CourseSubBean;

public class BaseCoursePage {
	protected CourseCatalogPresenter presenter;
	protected Activity activity;
	protected BaseCourseTabPresenter tabPresenter;

	/**
	 * Set by a subclass after its first expansion so later loads can skip the initial positioning.
	 */
	protected boolean hasExpanded = false;

	public BaseCoursePage(Activity activity, CourseCatalogPresenter presenter, BaseCourseTabPresenter tabPresenter) {
		this.activity = activity;
		this.presenter = presenter;
		this.tabPresenter = tabPresenter;
	}

	protected void applyState() {
		if (tabPresenter != null && tabPresenter.getCourseState() != null) {
			onStateChanged(tabPresenter.getCourseState());
		}
	}

	public void attachLayout(FrameLayout fl_container) {

	}

	public void onVideoPlaying(CourseVideoPlayingEvent courseVideoPlayingEvent) {

	}

	public void onStateChanged(CoursePaymentHelper.CoursePayState state) {

	}

	public void showCourseData(CourseSubBean playingSub, FrameLayout catalogContainer, CourseIntroduceData introduceData) {

	}
}
