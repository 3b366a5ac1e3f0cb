/*
 * Fixes the detail pager at two pages, intro at 0 and catalog at 1, and exposes these numbers
 * through a static Companion so other code can size and select tabs. getCount reports the same
 * page count.
 */
package com.soltetec.newstar.module.course.detail.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CoursePagerAdapter extends FragmentPagerAdapter {

    private static final int introIndex = 0;
    /**
     * Reassigned to the same values in the static block below.
     */
    private static int catalogIndex = 1;
    private static int pageCount = 2;
    @NotNull
    public static final Companion Companion = new Companion();

    public CoursePagerAdapter(@NotNull FragmentManager fm) {
        super(fm);
    }

    static {
        catalogIndex = 1;
        pageCount = 2;
    }

    /**
     * Single shared instance, reached as CoursePagerAdapter.Companion; its private constructor
     * keeps it the only one.
     */
    public static final class Companion {
        private Companion() {
        }

        public final int getIntroIndex() {
            return CoursePagerAdapter.introIndex;
        }

        public final int getCatalogIndex() {
            return CoursePagerAdapter.catalogIndex;
        }

        public final int getPageCount() {
            return CoursePagerAdapter.pageCount;
        }
    }

    @Override
    @Nullable
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
