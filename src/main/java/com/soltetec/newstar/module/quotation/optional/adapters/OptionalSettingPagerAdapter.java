/*
 * Supplies one settings fragment for each group name, in the order of the array it is given. Each
 * page's title is the same name that its fragment receives.
 */
package com.soltetec.newstar.module.quotation.optional.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.soltetec.newstar.module.quote.setting.fragment.OptionalSettingFragment;

/**
 * One settings page per optional stock group, titled with the group name.
 */
public class OptionalSettingPagerAdapter extends FragmentPagerAdapter {
    private final String[] groupNames;

    public OptionalSettingPagerAdapter(FragmentManager fm, String[] groupNames) {
        super(fm);
        // The array is kept as given; the page count and the titles read it on each call.
        this.groupNames = groupNames;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 2, for example, creates a settings page for groupNames[2].
        return OptionalSettingFragment.newInstance(groupNames[position]);
    }

    @Override
    public int getCount() {
        return groupNames.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return groupNames[position];
    }
}
