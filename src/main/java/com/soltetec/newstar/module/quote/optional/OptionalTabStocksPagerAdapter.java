/*
 * Supplies the fixed four watch-list tabs, each one a fragment for a single market created through
 * a static factory.
 */
package com.soltetec.newstar.module.quote.optional;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore;

public class OptionalTabStocksPagerAdapter extends FragmentPagerAdapter {
    public OptionalTabStocksPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Must stay in step with getItem: position 0 is ALL, 1 is HK, 2 is US, and any other
        // position, in practice 3, is HS.
        return 4;
    }

// 静态工厂
    @Override
    public Fragment getItem(int position) {
        return OptionalTabStocksFragment.newInstance(position == 0 ? OptionalStockStore.MarketType2.ALL
                : position == 1 ? OptionalStockStore.MarketType2.HK
                : position == 2 ? OptionalStockStore.MarketType2.US
                : OptionalStockStore.MarketType2.HS);
    }
}
