/*
 * Supplies the pages of a tab pager with one stock-list fragment for each market. Each page gets
 * the market at its position, and the tab title is that market's label.
 */
package com.soltetec.newstar.module.quotation.optional.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.soltetec.newstar.module.quote.optional.OptionalTabStocksFragment;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore;

/**
 * One optional stock list per market tab, in the order of the tabs: all, Shanghai/Shenzhen,
 * Hong Kong, US.
 */
public class OptionalPagerAdapter extends FragmentPagerAdapter {
    /**
     * The order of this array is the order of the tabs; adding a market here adds a tab.
     */
    private static final OptionalStockStore.MarketType2[] MARKETS = {
            OptionalStockStore.MarketType2.ALL,
            OptionalStockStore.MarketType2.HS,
            OptionalStockStore.MarketType2.HK,
            OptionalStockStore.MarketType2.US
    };

    public OptionalPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position.
        return OptionalTabStocksFragment.newInstance(MARKETS[position]);
    }

    @Override
    public int getCount() {
        return MARKETS.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the market's label, so titles follow MARKETS.
        return MARKETS[position].label;
    }
}
