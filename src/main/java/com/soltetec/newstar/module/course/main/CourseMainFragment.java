/*
 * Hosts the course section as a two-tab pager, with a loading overlay that stays up until a
 * MyCourseEvent arrives over EventBus. onCreateView wires the tab strip to the pager and registers
 * for events. showView then either shows an error view, whose click restores the spinner and posts
 * a RefreshEvent, or selects the tab the event names and reveals the pager after a delay. Overlay
 * views are fetched through findCachedView, whose cache is emptied when the view is destroyed.
 */
package com.soltetec.newstar.module.course.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortevio.appframework.LazyPresenter;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.course.mine.MyCourseEvent;
import com.soltetec.newstar.provider.framework.NBLazyFragment;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 *
 *@name 课程入口
 */
public final class CourseMainFragment extends NBLazyFragment<LazyPresenter<?, ?>> implements OnTabSelectListener {
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_main, null, false);
        viewPager = view.findViewById(R.id.view_pager_course_main);
        viewPager.setAdapter(new CourseMainPagerAdapter(getChildFragmentManager()));
        tabLayout = view.findViewById(R.id.tab_layout_course);
        // The titles are matched to pager pages by index, so their order must follow the adapter's
        // positions: my-course at 0, mall at 1.
        tabLayout.setViewPager(viewPager, new String[]{"正在学习", "精品专区"});
        tabLayout.setOnTabSelectListener(this);

        // The fragment stays registered from here until onDestroy, across view recreation, so this
        // check stops a second onCreateView from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Starts on the my-course tab, index 0.
        onTabSelect(CourseMainPagerAdapter.getMyCourseIndex());

        return view;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reapplied each time the fragment becomes visible, so the white bar is restored whenever
        // this page returns to view.
        applyStatusBarColor(Color.WHITE);
        setStatusBarLightMode(true);
    }

    @Override
    public void onTabSelect(int position) {
        viewPager.setCurrentItem(position, true);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the guarded register in onCreateView; after this, no MyCourseEvent reaches
        // showView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy; clearing them makes findCachedView
        // search the new view tree after recreation.
        clearViewCache();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The progress overlay starts visible, which is the condition showView checks before
        // handling any event.
        findCachedView(R.id.viewpager_container_progress).setVisibility(View.VISIBLE);


    }

    @Subscribe
    public void showView(@NotNull MyCourseEvent result) {
        // only react while the loading or the error view is showing
        if (findCachedView(R.id.viewpager_container_progress).getVisibility() == View.VISIBLE
                || findCachedView(R.id.viewpager_widget_error_view_new).getVisibility() == View.VISIBLE
        ) {
            // Type 3 swaps the spinner for the error view and arms a retry on the error image.
            if (result.type == 3) {
                findCachedView(R.id.viewpager_container_progress).setVisibility(View.GONE);
                findCachedView(R.id.viewpager_widget_error_view_new).setVisibility(View.VISIBLE);
                ((ImageView) findCachedView(R.id.error_view)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Putting the spinner back lets the next MyCourseEvent pass the visibility
                        // check above, then a reload is requested.
                        findCachedView(R.id.viewpager_container_progress).setVisibility(View.VISIBLE);
                        findCachedView(R.id.viewpager_widget_error_view_new).setVisibility(View.GONE);
                        postRefreshEvent();
                    }
                });
            } else {
                // Type 1 selects page 0; any other type except 3, for example 2, selects page 1.
                viewPager.setCurrentItem(result.type == 1 ? CourseMainPagerAdapter.getMyCourseIndex() : CourseMainPagerAdapter.getMallIndex(), true);
            }
            if (result.type != 3) {
                // After 500 ms the pager container is shown and both overlays hidden; from then
                // on, events are ignored until a retry shows the spinner again.
                findCachedView(R.id.viewpager_container).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findCachedView(R.id.viewpager_container).setVisibility(View.VISIBLE);
                        findCachedView(R.id.viewpager_container_progress).setVisibility(View.GONE);
                        findCachedView(R.id.viewpager_widget_error_view_new).setVisibility(View.GONE);
                    }
                }, 500);
            }
        }
    }


    public final void postRefreshEvent() {
        // Broadcast on the default EventBus with the flag set to true, to whatever subscribes to
        // RefreshEvent.
        RefreshEvent refreshEvent = new RefreshEvent(true);
        org.greenrobot.eventbus.EventBus.getDefault().post(refreshEvent);

    }

    /**
     * Maps Integer view ids to views found under getView(); created lazily by findCachedView.
     */
    private HashMap viewCache;

    // clears the cached views
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    // looks up a view of the fragment's root by id and caches it
    public View findCachedView(int key) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(key));
        if (view == null) {
            View rootView = this.getView();
            // Before onCreateView has produced a view, or after it is gone, this returns null, so
            // callers need the view to exist before dereferencing the result.
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(key);
            // A missing id stores null, which the next call treats as a miss and looks up again.
            viewCache.put(Integer.valueOf(key), view);
        }
        return view;
    }


}
