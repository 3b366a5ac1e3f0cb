/*
 * Supplies the top-level quote ViewPager with a new fragment for each tab position. The page count
 * equals the number of tab titles passed in.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import kotlin.jvm.internal.Intrinsics;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorneza.data.type.MarketType;
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.FHSQuotelistFragmentFactory;
import com.soltetec.newstar.module.quote.quote.quotelist.feihushen.FuListFragment;
import com.soltetec.newstar.module.quote.quote.quotelist.hushen.QuoteFragment;

import org.jetbrains.annotations.NotNull;

public final class QuotePagerAdapter extends FragmentPagerAdapter {

    @NotNull
    private final FragmentManager fragmentManager;

    @NotNull
    private final String[] tabs;

    public QuotePagerAdapter(@NotNull FragmentManager fm, @NotNull String[] tabs) {
        super(fm);
        Intrinsics.checkParameterIsNotNull(fm, "fm");
        Intrinsics.checkParameterIsNotNull(tabs, "tabs");
        this.fragmentManager = fm;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        // The count comes from the tabs array, so titles beyond six still create pages.
        return tabs.length;
    }

    @Override
    @NotNull
    public Fragment getItem(int position) {
        Fragment fragment;
        MarketType type;
        // Position 0 is QuoteFragment, 1 is BKQuoteListFragment, and 5 is FuListFragment.
        // Positions 2, 3 and 4 share one factory and differ only in the MarketType passed: HK, US
        // and CN. Any other position gets an empty Fragment. FragmentPagerAdapter calls this only
        // when no fragment exists yet for the position.
        switch (position) {
            case 0:
                fragment = (Fragment) (new QuoteFragment());
                break;
            case 1:
                fragment = (Fragment) (new BKQuoteListFragment());
                break;
            case 2:
                type = MarketType.HK;
                fragment = (Fragment) FHSQuotelistFragmentFactory.newInstance(type);
                break;
            case 3:
                type = MarketType.US;
                fragment = (Fragment) FHSQuotelistFragmentFactory.newInstance(type);
                break;
            case 4:
                type = MarketType.CN;
                fragment = (Fragment) FHSQuotelistFragmentFactory.newInstance(type);
                break;
            case 5:
                fragment = (Fragment) (new FuListFragment());
                break;
            default:
                fragment = new Fragment();
        }
        return fragment;
    }
}
