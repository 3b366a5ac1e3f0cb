/*
 * Supplies the financial-news pager with one fragment per tab. The tab count and the titles both
 * come from FinancialNewsActivity.TITLES, so the pager and its title strip stay the same length.
 */
package com.soltetec.newstar.module.news.financialnews.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.soltetec.newstar.module.news.OptionalNewsFragment;
import com.soltetec.newstar.module.news.SecuritiesNewsFragment;
import com.soltetec.newstar.module.news.financialnews.DjjpFragment;
import com.soltetec.newstar.module.news.financialnews.FinancialNewsActivity;
import com.soltetec.newstar.module.news.financialnews.NCFragment;
import com.soltetec.newstar.module.news.financialnews.realtimenews.RealTimeFragment;

public class FinancialNewsPagerAdapter extends FragmentPagerAdapter {


  public FinancialNewsPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public int getCount() {
    return FinancialNewsActivity.TITLES.length;
  }

  /**
   * Maps tab positions 0 to 4 to fixed fragment kinds. FragmentPagerAdapter calls this only when
   * it holds no fragment for that position yet. Any position past 4 also gets a
   * SecuritiesNewsFragment.
   */
  @Override
  public Fragment getItem(int position) {
    if (position == 0) {
      return DjjpFragment.newInstance();
    }
    if (position == 1) {
      return NCFragment.newInstance();
    }
    if (position == 2) {
      return RealTimeFragment.newInstance(false);
    }
    if (position == 3) {
      return new OptionalNewsFragment();
    }
    if (position == 4) {
      return SecuritiesNewsFragment.newInstance();
    }
    return SecuritiesNewsFragment.newInstance();
  }


  /**
   * Indexes TITLES directly, so the position must be below TITLES.length.
   */
  @Override
  public CharSequence getPageTitle(int position) {
    return FinancialNewsActivity.TITLES[position];
  }
}
