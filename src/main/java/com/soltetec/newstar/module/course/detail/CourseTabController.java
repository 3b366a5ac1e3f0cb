/*
 * Tab presenter for the course detail screen. It builds a CourseDetailPagerAdapter on the given
 * fragment manager and passes itself in as the pages' controller. Tab selection callbacks do
 * nothing here.
 */
package com.soltetec.newstar.module.course.detail;

import android.support.v4.app.FragmentManager;

import com.nortevio.mvp.framework.view.MvpView;
import com.soltetec.newstar.module.course.detail.pager.BaseCourseTabPresenter;
import com.soltetec.newstar.module.course.detail.pager.CoursePagerAdapter;

public class CourseTabController extends BaseCourseTabPresenter {
    private FragmentManager fragmentManager;

    public CourseTabController(MvpView v, FragmentManager fragmentManager) {
        // Passes null as the first super argument. The view can also be null, since the detail
        // fragment creates this controller with null.
        super(null, v);
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected CoursePagerAdapter createAdapter() {
        return new CourseDetailPagerAdapter(this, fragmentManager);
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

}
