/*
 * Supplies a three-page pager, one page per market type, each page created by BaseMarketFragment's
 * companion for that MarketIndexType. Page count and titles come from a fixed array whose order
 * has to match the position-to-type mapping in getItem. As a FragmentPagerAdapter, it is asked for
 * getItem only when the FragmentManager holds no fragment for that position yet.
 */
package com.soltetec.newstar.module.quotation.optional.marketIndex.main.pager;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.soltetec.newstar.module.quotation.optional.marketIndex.base.market.BaseMarketFragment;
import com.soltetec.newstar.module.quotation.optional.marketIndex.main.MarketIndexType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class MarketPagerAdapter extends FragmentPagerAdapter {

    /**
     * Positions 0, 1 and 2 map to the HS, HK and USA types in getItem, and these strings equal
     * those types' names in the same order.
     */
    private static final String[] titles = new String[]{"沪深", "港股", "美股"};
    public static final MarketPagerAdapter.Companion Companion = new MarketPagerAdapter.Companion((DefaultConstructorMarker)null);

    public int getCount() {
        return titles.length;
    }

    @NotNull
    public Fragment getItem(int position) {
        BaseMarketFragment.Companion marketCompanion;
        MarketIndexType marketType;
        switch(position) {
            case 1:
                marketCompanion = BaseMarketFragment.Companion;
                marketType = MarketIndexType.HK_MARKET_TYPE;
                break;
            case 2:
                marketCompanion = BaseMarketFragment.Companion;
                marketType = MarketIndexType.USA_MARKET_TYPE;
                break;
            case 0:
            // Any position other than 1 or 2, negatives included, falls back to the HS type.
            default:
                marketCompanion = BaseMarketFragment.Companion;
                marketType = MarketIndexType.HS_MARKET_TYPE;
        }

        return (Fragment) marketCompanion.newInstance(marketType);
    }

    @Nullable
    public CharSequence getPageTitle(int position) {
        // Unlike getItem, a position outside 0 to 2 throws ArrayIndexOutOfBoundsException here.
        return titles[position];
    }

    public MarketPagerAdapter(@NotNull FragmentManager fm) {
        super(fm);
    }

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
