/*
 * Supplies the two course pages to the pager: a new MyCourseFragment at position 0 and a
 * CourseMallFragment at position 1. The static index getters let CourseMainFragment select tabs by
 * page rather than by literal numbers, and getItem falls back to the mall page for any other
 * position.
 */
package com.soltetec.newstar.module.course.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.soltetec.newstar.module.course.mall.CourseMallFragment;
import com.soltetec.newstar.module.course.mine.MyCourseFragment;

public final class CourseMainPagerAdapter extends FragmentPagerAdapter {
    private static final int MY_COURSE_POSITION = 0;
    private static int MALL_POSITION = 1;
    private static int PAGE_COUNT = 2;

    public CourseMainPagerAdapter(FragmentManager fm){
        super(fm);
    }

    public static int getMyCourseIndex(){
        return MY_COURSE_POSITION;
    }


    public static int getMallIndex(){
        return MALL_POSITION;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its fragment manager holds no fragment for the
        // position yet.
        if (position == MALL_POSITION) {
            return new CourseMallFragment();
        } else if (position == MY_COURSE_POSITION) {
            return new MyCourseFragment();
        }else {
            return new CourseMallFragment();
        }
    }
}
