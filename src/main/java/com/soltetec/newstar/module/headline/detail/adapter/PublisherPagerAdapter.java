/*
 * Supplies the pages of a view pager for a publisher screen. A fixed title array sets both the
 * page count and the page titles. getItem maps each title to a PublisherDynamicFragment built from
 * the same publisher data and a type string. FragmentStatePagerAdapter creates these fragments on
 * demand.
 */
package com.soltetec.newstar.module.headline.detail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.soltetec.newstar.module.headline.detail.PublisherDynamicFragment;
import com.sina.ggt.httpprovider.data.PublisherData;

public class PublisherPagerAdapter extends FragmentStatePagerAdapter {

    private PublisherData publisherData;
    private String[] titles;

    public PublisherPagerAdapter(FragmentManager fm,PublisherData publisherData) {
        super(fm);
        this.publisherData = publisherData;
        publisherData.getFunctionTypeList();
        titles = new String[]{"动态"};
    }

    @Override
    public int getCount() {
        return titles.length;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Pages are chosen by title text, so renaming a title also changes which type string its
        // fragment receives.
        String tabTitle = titles[position];
        if (tabTitle.equals("动态")){
            return PublisherDynamicFragment.newInstance(publisherData,"recommend_type_all");
        }else {//视频
            return PublisherDynamicFragment.newInstance(publisherData,"short.video");
        }
    }
}
