/*
 * Provides a pager with exactly two pages: page 0 is a new stock fragment from StockFragmentKt,
 * and page 1 is a news fragment built for the current subject id. Each fragment the pager
 * instantiates, whether new or restored, is stored in a two-slot array by position, so callers can
 * reach the live pages through getFragments.
 */
package com.soltetec.newstar.module.subject;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.soltetec.newstar.module.subject.news.SubjectNewsFragmentFactory;
import com.soltetec.newstar.module.subject.stock.StockFragmentKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SubjectPagerAdapter extends FragmentStatePagerAdapter {

    private String subjectId;

    private final Fragment[] fragments = new Fragment[2];

    public SubjectPagerAdapter(@NotNull FragmentManager fm) {
        super(fm);
    }

    /**
     * The id is read only when page 1 is created, so it must be set before the pager first builds
     * that page.
     */
    public final void setSubjectId(@Nullable String subjectId) {
        this.subjectId = subjectId;
    }

    @NotNull
    public final Fragment[] getFragments() {
        return fragments;
    }


    @Override
    public int getCount() {
        return 2;
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {
        return position == 0 ? StockFragmentKt.newInstance() : SubjectNewsFragmentFactory.newInstance(subjectId);
    }

    @NotNull
    @Override
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        fragments[position] = (Fragment) fragment;
        return fragment;
    }
}
