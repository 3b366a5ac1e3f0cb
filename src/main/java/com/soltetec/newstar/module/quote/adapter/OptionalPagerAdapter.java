/*
 * Supplies a pager with exactly two pages: the optional stock list at position 0 and the quote
 * list at every other position.
 */
package com.soltetec.newstar.module.quote.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.soltetec.newstar.module.quote.optional.OptionalStockListFragment;
import com.soltetec.newstar.module.quote.quote.quotelist.hushen.QuoteFragment;

/**
 * The two pages of the optional screen: page 0 the optional list, page 1 the quotes.
 */
public class OptionalPagerAdapter extends FragmentPagerAdapter {

    public OptionalPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives a quote page; with a count of 2, that is only position
        // 1.
        return position == 0 ? new OptionalStockListFragment() : new QuoteFragment();
    }

    @Override
    public int getCount() {
        // Fixed count, which must match the branches in getItem.
        return 2;
    }
}
