/*
 * Supplies the pages of the course detail tabs: an intro page and a catalog page. Each page is
 * created new and is given the tab controller passed in. The page count and the index of each page
 * come from CoursePagerAdapter's companion, so the mapping from position to page is defined there.
 */
package com.soltetec.newstar.module.course.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.soltetec.newstar.module.course.detail.catalog.CourseCatologFragment;
import com.soltetec.newstar.module.course.detail.introduce.CourseIntroFragment;
import com.soltetec.newstar.module.course.detail.pager.BaseCourseTabPresenter;
import com.soltetec.newstar.module.course.detail.pager.CoursePagerAdapter;

import org.jetbrains.annotations.NotNull;

public class CourseDetailPagerAdapter extends CoursePagerAdapter {

    /**
     * The presenter that every created page receives, through setTabPresenter or setCourseDetail.
     */
    private BaseCourseTabPresenter controller;

    public CourseDetailPagerAdapter(BaseCourseTabPresenter controller, @NotNull FragmentManager fm) {
        super(fm);
        this.controller = controller;
    }

    private Fragment createCatalogFragment() {
        CourseCatologFragment item = new CourseCatologFragment();
        item.setTabPresenter(controller);
        return item;
    }

    private Fragment createIntroFragment() {
        CourseIntroFragment item = new CourseIntroFragment();
        item.setCourseDetail(controller);
        return item;
    }

    @Override
    public int getCount() {
        // Must agree with the indexes checked in getItem.
        return CoursePagerAdapter.Companion.getPageCount();
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {
        if (position == CoursePagerAdapter.Companion.getIntroIndex()) {
            return createIntroFragment();
        }

        if (position == CoursePagerAdapter.Companion.getCatalogIndex()) {
            return createCatalogFragment();
        }
        // Any position that matches neither index gets an intro page, so getItem never returns
        // null.
        return createIntroFragment();
    }
}
