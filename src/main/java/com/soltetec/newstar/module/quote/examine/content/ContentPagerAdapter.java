/*
 * Supplies the two pages of the content pager. Position 0 gets a new HotExamineFragment and any
 * other position a new MyOptionalFragment, each with a matching tab title.
 */
package com.soltetec.newstar.module.quote.examine.content;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.soltetec.newstar.module.quote.examine.content.hot.HotExamineFragment;
import com.soltetec.newstar.module.quote.examine.content.optional.MyOptionalFragment;

public class ContentPagerAdapter extends FragmentStatePagerAdapter {

    public ContentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Fixed at two, so getItem and getPageTitle are only asked for positions 0 and 1.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a fresh page fragment, and the base adapter decides when a page is
        // requested.
        if (position == 0) {
            return new HotExamineFragment();
        } else {
            return new MyOptionalFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "热门诊股" : "我的自选";
    }
}
