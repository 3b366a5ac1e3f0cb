/*
 * Supplies the pages for HeadlineFragment's ViewPager. The page count comes from the
 * headline_titles string array, and getItem builds a new fragment for each position from 0 to 4.
 * Because the adapter extends FragmentStatePagerAdapter, a page can be rebuilt through getItem
 * after its saved state is restored.
 */
package com.soltetec.newstar.module.headline;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.soltetec.newstar.R;
import com.soltetec.newstar.module.home.headline.column.HeadlineType;
import com.soltetec.newstar.module.headline.recommend.recommendlist.RecommendListFragment;
import com.soltetec.newstar.module.home.headline.articlenews.ArticleNewsFragment;
import com.soltetec.newstar.module.news.financialnews.realtimenews.RealTimeFragment;
import com.soltetec.newstar.module.quotation.optional.news.OptionalNewsAndNoticeFragmentNoRefresh;
import com.soltetec.newstar.module.quotation.optional.news.OptionalNewsType;

public class HeadlinePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * HeadlineFragment passes the activity as this context, and it is used only to read resources.
     */
    private Context context;

    public HeadlinePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        // The array is read from resources on every call; only its length is used.
        String[] titles = context.getResources().getStringArray(R.array.headline_titles);
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // The switch and the title array must stay in step. Each position from 0 to 4 has a case,
        // and any higher position falls through to the null return, so an array with six titles
        // would ask for a sixth page that has no fragment.
        switch (position){
            case 0:{
                // Positions 0 and 1 reuse RecommendListFragment and differ only in the
                // HeadlineType they pass.
                return RecommendListFragment.newInstance(HeadlineType.HOME_NEWS_DISCOVERY);
            }
            case 1:{
                return RecommendListFragment.newInstance(HeadlineType.HOME_NEWS_VIDEO);
            }
            case 2:{
                return new ArticleNewsFragment();
            }
            case 3:{
                // The factory is called through Companion, as used here.
                return OptionalNewsAndNoticeFragmentNoRefresh.Companion.newInstance(OptionalNewsType.OPTIONAL_NEWS_AND_NOTICE);
            }
            case 4:{
                return RealTimeFragment.newInstance(false);
            }
        }
        return null;
    }
}
