/*
 * Sets up the two-tab course detail pager and keeps the course bean and pay state that its pages
 * read. bindView must run first: it asks the subclass for the pager adapter, wires the ViewPager
 * to a SlidingTabLayout sized from the screen width, and opens the second tab. release detaches
 * the adapter and drops the course bean.
 */
package com.soltetec.newstar.module.course.detail.pager;

import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import com.nortevio.appframework.LazyPresenter;
import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.mvp.framework.view.BaseView;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.course.detail.CoursePaymentHelper;
import com.sina.ggt.httpprovider.data.course.CourseBean;

public abstract class BaseCourseTabPresenter extends LazyPresenter implements OnTabSelectListener {

	protected ViewPager viewPager;
	protected SlidingTabLayout tabLayout;
	protected CoursePagerAdapter pagerAdapter;
	protected CourseBean courseBean;

	private CoursePaymentHelper.CoursePayState courseState;

	public BaseCourseTabPresenter(BaseModel model, BaseView mvpView) {
		super(model, mvpView);
	}

	public void bindView(View view){
		pagerAdapter = createAdapter();
		viewPager = (ViewPager) view.findViewById(R.id.view_pager_content);
		viewPager.setAdapter(pagerAdapter);
		tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout_course);

		Resources res = view.getResources();
		DisplayMetrics metrics = res.getDisplayMetrics();
		// Each tab gets an equal share of the screen width less 20 px, converted to dp. For a 1080
		// px screen and 2 pages that is 540 minus 20, so px2dp of 520.
		int wdithValue = metrics.widthPixels / CoursePagerAdapter.Companion.getPageCount();
		tabLayout.setTabWidth(com.scwang.smartrefresh.layout.util.DensityUtil.px2dp(wdithValue - 20));
		tabLayout.setViewPager(viewPager, getTabTitles());
		tabLayout.setOnTabSelectListener(this);
		// Position 1 matches CoursePagerAdapter's catalog index, so the detail opens on the
		// catalog.
		tabLayout.setCurrentTab(1);
	}

	protected abstract CoursePagerAdapter createAdapter();

	/**
	 * Two titles, matching the adapter's page count of 2.
	 */
	public String[] getTabTitles() {
		return new String[]{"简介","目录"};
	}

	public void release() {
		// Both are checked because release may run before bindView has created them.
		if (pagerAdapter != null && viewPager != null) {
			viewPager.setAdapter(null);
			pagerAdapter = null;
		}

		courseBean = null;
	}

	public void setCourseBean(CourseBean courseBean) {
		this.courseBean = courseBean;
	}

	/**
	 * Written by the catalog fragment on each non-null state event.
	 */
	public void setCourseState(CoursePaymentHelper.CoursePayState courseState) {
		this.courseState = courseState;
	}

	public CourseBean getCourseBean() {
		return courseBean;
	}

	public CoursePaymentHelper.CoursePayState getCourseState() {
		return courseState;
	}

	@Override
	public void onTabSelect(int position) {

	}

	@Override
	public void onTabReselect(int position) {

	}

	public void selectTab(int index) {
		// Does nothing before bindView has found the tab layout.
		if (this.tabLayout != null) this.tabLayout.setCurrentTab(index);
	}
}
