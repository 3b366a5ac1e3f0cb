/*
 * Shows the onboarding guide as a swipeable pager with a row of dot indicators under it. Once the
 * fragment's view exists, showContent attaches a fresh GuidePagerAdapter, builds one dot per page
 * with the first one selected, and registers a page listener that moves the selection through
 * updateIndicator. currentPosition holds the index of the selected dot and is shared by
 * showContent and updateIndicator. View lookups go through a per-fragment id cache, which
 * onDestroyView empties so that views from a torn-down layout are not returned later.
 */
package com.soltetec.newstar.module.splash;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBBaseFragment;
import com.soltetec.newstar.provider.framework.NBRxPresenter;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Module：引导页
 *
 */

public final class GuideFragment extends NBBaseFragment<NBRxPresenter<?, ?>> {

    /**
     * Index of the dot currently drawn as selected; updateIndicator resets this dot to normal
     * before it selects the new one.
     */
    private int currentPosition;
    /**
     * Id-to-view cache, created on first lookup and cleared when the view is destroyed.
     */
    private HashMap _$_findViewCache;

    /**
     * Moves the selected dot to the given page; a count of zero returns before the modulo below,
     * which would otherwise divide by zero.
     */
    private final void updateIndicator(int position, int count){
        if(count == 0) {
            return;
        }
        // getChildAt returns null for an index outside the container's children, so the reset is
        // skipped in that case.
        if(((LinearLayout) _$_findCachedViewById(R.id.point_container)).getChildAt(this.currentPosition) != null) {
            ((LinearLayout) _$_findCachedViewById(R.id.point_container)).getChildAt(this.currentPosition).setBackgroundResource(R.drawable.splash_indicator_normal);
        }
        // Wraps the position into range: with count 4, position 2 gives dot 2 and position 5 would
        // give dot 1.
        int indexAt = position % count;
        if(((LinearLayout) _$_findCachedViewById(R.id.point_container)).getChildAt(indexAt) != null) {
            ((LinearLayout) _$_findCachedViewById(R.id.point_container)).getChildAt(indexAt).setBackgroundResource(R.drawable.splash_indicator_selected);
        }
        this.currentPosition = indexAt;
        // With 4 pages, index 3 hides the dots (INVISIBLE keeps their space) and indexes 0 to 2
        // show them.
        LinearLayout pointContainer = (LinearLayout)_$_findCachedViewById(R.id.point_container);
        // On the last page the indicator is made invisible
        pointContainer.setVisibility(indexAt == count - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Static entry point that the page listener uses to reach the private updateIndicator.
     */
    public static final void updateIndicatorFor(GuideFragment guideFragment, int position, int count){
        guideFragment.updateIndicator(position, count);
    }

    /**
     *  每次打开引导页都是会到第一页
     */
    private  void showContent(){
        // A new adapter is built on each call.
        GuidePagerAdapter adapter = new GuidePagerAdapter(this.getActivity());
        ViewPager viewPager = (ViewPager)_$_findCachedViewById(R.id.vp);
        viewPager.setAdapter(adapter);
        LinearLayout linearLayout = (LinearLayout)_$_findCachedViewById(R.id.point_container);
        // Clears the dots from any earlier call so the loop below does not append a second set.
        linearLayout.removeAllViews();
        viewPager.setCurrentItem(0);
        // Kept in step with setCurrentItem(0) so the first page change resets dot 0.
        this.currentPosition = 0;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The dot container is set to GONE after updateIndicator. That overrides
                // whatever visibility updateIndicator just set.
                GuideFragment.this.updateIndicatorFor(GuideFragment.this, position, adapter.getCount());
                ((LinearLayout)_$_findCachedViewById(R.id.point_container)).setVisibility(View.GONE);
            }
        });
        // One dot per page: with 4 pages, dot 0 starts selected and dots 1 to 3 start normal, each
        // offset by the home_point_margin dimension.
        int size = adapter.getCount();
        for(int i = 0; i < size; ++i) {
            ImageView imageView = new ImageView(this.getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first dot gets no left margin, so the spacing falls only between dots.
            if(i != 0) {
                FragmentActivity activity = this.getActivity();

                params.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.home_point_margin);
            }

            imageView.setBackgroundResource(i == 0 ? R.drawable.splash_indicator_selected : R.drawable.splash_indicator_normal);
            imageView.setLayoutParams(params);
            linearLayout.addView(imageView);
            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up a view of the fragment's layout by id and caches it.
     */
    public View _$_findCachedViewById(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View)this._$_findViewCache.get(id);
        // A miss, including a cached null, falls through to a fresh lookup.
        if(view == null) {
            View rootView = this.getView();
            // Before onCreateView has returned a view, or after it is destroyed, there is nothing
            // to search, so null is returned and nothing is cached.
            if(rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            this._$_findViewCache.put(id,view);
        }

        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if(this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_guide, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(@NotNull View view,  @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, when getView() already returns the new layout, so the cached lookups
        // in showContent find it.
        this.showContent();
    }

}
