/*
 * Implements ViewPager.OnPageChangeListener, and its scroll-state, scroll and selection callbacks
 * take no action. IndividualWaveFragment adds one to its pager.
 */
package com.soltetec.newstar.module.quote.detail.individual.wave;

import kotlin.Metadata;

import android.support.v4.view.ViewPager;

@Metadata
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    PageChangeListener() {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
