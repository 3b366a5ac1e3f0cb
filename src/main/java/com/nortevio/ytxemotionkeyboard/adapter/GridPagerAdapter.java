/*
 * Shows a prebuilt list of GridViews as pager pages. Each page is added to the pager when
 * instantiated and removed when destroyed, and the GridView itself serves as the page key.
 */
package com.nortevio.ytxemotionkeyboard.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

public class GridPagerAdapter extends PagerAdapter {
    private List<GridView> grids;

    public GridPagerAdapter(List<GridView> grids) {
        super();
        this.grids = grids;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(grids.get(position));
    }

    @Override
    public int getCount() {
        return grids.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(grids.get(position));
        return grids.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True exactly when instantiateItem returned this view, since the GridView it adds is also
        // its key.
        return view == object;
    }

}
