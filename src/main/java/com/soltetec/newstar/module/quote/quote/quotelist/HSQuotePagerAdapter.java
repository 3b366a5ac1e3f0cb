/*
 * Supplies a ViewPager with a new quote-list fragment for each tab. The page count is the length
 * of the tab-title array passed in.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import kotlin.jvm.internal.Intrinsics;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.soltetec.newstar.provider.framework.NBLazyFragment;

import org.jetbrains.annotations.NotNull;

final class HSQuotePagerAdapter extends FragmentPagerAdapter {

    @NotNull
    private final FragmentManager fragmentManager;
    @NotNull
    private final String[] tabs;

    public HSQuotePagerAdapter(@NotNull FragmentManager fm, @NotNull String[] tabs) {
        super(fm);
        Intrinsics.checkParameterIsNotNull(fm, "fm");
        Intrinsics.checkParameterIsNotNull(tabs, "tabs");
        this.fragmentManager = fm;
        this.tabs = tabs;
    }

    public int getCount() {
        // The page count follows the tabs array, so it can be larger than the five positions
        // getItem knows.
        return this.tabs.length;
    }

    @NotNull
    public Fragment getItem(int position) {
        Fragment fragment;
        // Positions 0 to 4 map, in order, to the HS, BK, GG, MG and GZ list fragments. Any other
        // position, reachable when more than five tabs are passed, gets a plain empty Fragment.
        // FragmentPagerAdapter asks for an item only when none exists yet for that position.
        switch(position) {
            case 0:
                fragment = new HSQuoteListFragment();
                break;
            case 1:
                fragment = new BKQuoteListFragment();
                break;
            case 2:
                fragment = new GGQuoteListFragment();
                break;
            case 3:
                fragment = new MGQuoteListFragment();
                break;
            case 4:
                fragment = new GZQuoteListFragment();
                break;
            default:
                fragment = new Fragment();
        }

        return fragment;
    }
}
