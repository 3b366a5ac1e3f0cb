/*
 * Supplies the quote-detail ViewPager pages: a news page, a fund page and, for one market code
 * only, a third page. FragmentStatePagerAdapter builds each page fresh through getItem. The title
 * array chosen in the constructor fixes getCount at two or three. getPageTitle repeats the same
 * market-code test, so titles and count stay in step while quotation is unchanged. Pages 0 and 2
 * receive a Stock converted by StockUtils; page 1 receives the raw Quotation.
 */
package com.soltetec.newstar.module.quote.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nortevio.ngt.quotation.data.Quotation;
import com.soltetec.newstar.module.quote.detail.funddetail.FundDetailFragment;
import com.soltetec.newstar.module.quote.detail.hkus.AbnormalPlateFragment;
import com.soltetec.newstar.module.quote.detail.hkus.HkUsQuoteNewsFragment;
import com.soltetec.newstar.support.util.StockUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 股票详情ViewPager适配器
 */
public final class QuoteDetailPagerAdapter extends FragmentStatePagerAdapter {

    private final String[] titlesWithAbnormal = {"新闻", "资金", "异动"};
    private final String[] titles = {"新闻", "资金"};
    private final Quotation quotation;
    /**
     * Holds either titles or titlesWithAbnormal; its length is the page count.
     */
    @NotNull
    private String[] currentTitles;

    public QuoteDetailPagerAdapter(@NotNull FragmentManager fm, @Nullable Quotation quotation) {
        super(fm);
        this.quotation = quotation;
        // 仅 sh000001 多出异动页
        this.currentTitles = this.quotation != null && "sh000001".equals(this.quotation.getMarketCode()) ? titlesWithAbnormal : titles;
    }

    @Override
    public int getCount() {
        return this.currentTitles.length;
    }

    @NotNull
    @Override
    public Fragment getItem(int i) {
        // Index 1 passes quotation on without a null check, while indexes 0 and 2 throw
        // NullPointerException when it is null; every index other than 0 or 1 builds the third
        // page.
        switch (i) {
            case 0:
                if (quotation == null) {
                    throw new NullPointerException();
                }
                return (Fragment) HkUsQuoteNewsFragment.newInstance(StockUtils.quotationToStock(quotation));
            case 1:
                return FundDetailFragment.newInstance(quotation);
            default:
                if (quotation == null) {
                    throw new NullPointerException();
                }
                return (Fragment) AbnormalPlateFragment.newInstance(StockUtils.quotationToStock(quotation));
        }
    }

    @NotNull
    @Override
    public CharSequence getPageTitle(int i) {
        return quotation != null && "sh000001".equals(quotation.getMarketCode())
                ? this.titlesWithAbnormal[i]
                : this.titles[i];
    }
}
