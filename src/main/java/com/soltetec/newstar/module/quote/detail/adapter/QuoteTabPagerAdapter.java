/*
 * Supplies six stock-detail tabs to a ViewPager, titled by TAB_TITLES and each backed by a
 * fragment built from the stock passed to setStock. getItem reads the current stock, so setStock
 * has to run before the pager first asks for pages; FragmentPagerAdapter keeps fragments it has
 * created, so a later stock does not reach tabs already built.
 */
package com.soltetec.newstar.module.quote.detail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.lorneza.data.Stock;
import com.soltetec.newstar.module.quote.detail.funddetail.FundDetailFragment;
import com.soltetec.newstar.module.quote.detail.hkus.HkUsQuoteNewsFragment;
import com.soltetec.newstar.module.quote.detail.hkus.HkUsQuoteReportFragment;
import com.soltetec.newstar.module.quote.detail.hs.HsFinancialFragment;
import com.soltetec.newstar.module.quote.detail.hs.HsIntroductionFragment;
import com.soltetec.newstar.module.quote.detail.individual.ConceptAnalysisFragment;
import com.soltetec.newstar.support.util.StockUtils;

public class QuoteTabPagerAdapter extends FragmentPagerAdapter {

    /**
     * getCount and getPageTitle both read this array, so its order must match the position
     * branches in getItem.
     */
    public static String[] TAB_TITLES = new String[]{"盘口", "新闻", "资金", "公告", "简况", "财务"};

    private Stock stock;

    public QuoteTabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Logs the adapter instance and position each time a tab fragment is created.
        Log.i("===getItem: ","ConceptAnalysisFragment-" + this.toString() + ": " + position);
         if (position == 0) {
            return ConceptAnalysisFragment.newInstance(StockUtils.stockToQuotation(stock));
        } else if (position == 1) {
            return HkUsQuoteNewsFragment.newInstance(stock);
        } else if (position == 2) {
            return FundDetailFragment.newInstance(StockUtils.stockToQuotation(stock));
        } else if (position == 3) {
            return HkUsQuoteReportFragment.newInstance(stock);
        } else if (position == 4) {
            return HsIntroductionFragment.newInstance(StockUtils.stockToQuotation(stock));
        } else {
             return HsFinancialFragment.newInstance(stock);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TAB_TITLES[position];
    }
}
