/*
 * Builds a home screen made of a pull-to-refresh scroll view, a looping banner carousel with a dot
 * indicator, three delegate-driven sections (title bar, expert, tools box) and a tabbed headline
 * pager. onViewCreated sets up views, delegates, tabs and scroll bounds in that order. The first
 * time the fragment becomes visible, refreshHome loads banners; pull-to-refresh and ActiveHolder
 * events from EventBus reload them as a user-triggered refresh. Visibility callbacks start and
 * stop banner autoplay and resume or pause the delegates. Views are found through
 * findCachedViewById, whose cache is cleared in onDestroyView along with the EventBus registration
 * and the pending banner request.
 */
package com.soltetec.newstar.module.home;

import kotlin.collections.CollectionsKt;

import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nortevio.appframework.LazyPresenter;
import com.nortevio.loop.viewpager.LoopViewPager;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.app.PackageNames;
import com.soltetec.newstar.module.headline.HeadlinePagerAdapter;
import com.soltetec.newstar.module.home.event.HomePlaceholder;
import com.soltetec.newstar.provider.event.ActiveHolder;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.provider.navigation.NavigationRouter;
import com.soltetec.newstar.support.util.StatusBarUtil;
import com.soltetec.newstar.support.widget.FixedIndicatorTabLayout;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;
import com.soltetec.newstar.support.widget.HeaderRefreshView;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.plutostars.module.me.reddot.RedDotHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.BannerResult;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Subscription;

public final class NiceHomeFragment extends NBLazyFragment<LazyPresenter<?, ?>> {

    /**
     * The delegates are created in initDelegates, and onVisible and onInvisible dereference them,
     * so they must exist before the fragment is shown.
     */
    private HomeTitleBarDelegate barDelegate;
    private HomeExpertDelegate expertDelegate;
    private HomeToolsBoxDelegate toolsBoxDelegate;
    private BannerPagerAdapter bannerViewAdapter;
    private HeadlinePagerAdapter headlineAdapter;
    /**
     * This is the in-flight banner request; it is cancelled before each new load and in
     * onDestroyView.
     */
    private Subscription bannerSubscription;

    /**
     * This field is not final and stays at its default of 0, so the first tab maps to "find";
     * positions 1 to 4 below give the names of the other tabs for analytics.
     */
    private int findTabPosition;
    private final int videoTabPosition = 1;
    private final int newsTabPosition = 2;
    private final int zixuanTabPosition = 3;
    private final int twentyFourTabPosition = 4;

    /**
     * Index of the dot that is currently highlighted; createIndicators resets it to 0 whenever the
     * dots are rebuilt.
     */
    private int indicatorIndex;
    /**
     * onVisible reads this offset to choose the status bar colour; values above 0.3 pick white.
     */
    private float headerOffset;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nice_home;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Passing false loads banners only, without pausing the expert section or posting
        // HomePlaceholder.
        refreshHome(false);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reapplies the status bar colour from the stored header offset each time the fragment
        // comes back into view.
        onHeaderOffsetChanged(headerOffset);
        bannerViewAdapter.startAutoPlay();

        barDelegate.dispatchResume();
        expertDelegate.dispatchResume();

        // The tools box is attached on the first onVisible only, not in initDelegates.
        // onInvisible therefore pauses it only if it is attached.
        if (!toolsBoxDelegate.isViewCreated()) {
            toolsBoxDelegate.bind(this, (LinearLayout) findCachedViewById(R.id.ll_tools_box_container));
        }
        toolsBoxDelegate.dispatchResume();

        ((FrameLayout) findCachedViewById(R.id.rl_container)).setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Reloads the unread count on every visibility change, not just the first.
        RedDotHelper.loadUnreadCount();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        bannerViewAdapter.stopAutoPlay();
        barDelegate.dispatchPause();
        if (toolsBoxDelegate.isViewCreated()) {
            toolsBoxDelegate.dispatchPause();
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        // The order matters: initViews creates bannerViewAdapter, which createIndicators needs,
        // and the delegates must exist before onVisible runs.
        initViews();
        initDelegates();
        initHeadlineTabs();
        setupScrollLayout();
    }

    private void initViews() {
        StatusBarUtil.setStatusBarTransparent(getActivity());
        applyStatusBarColor(0x00000000);
        setStatusBarLightMode(true);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findCachedViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader((com.scwang.smartrefresh.layout.api.RefreshHeader) new HeaderRefreshView(getContext()));
        // Load-more is turned off, so the only gesture is pull-down refresh, which calls
        // refreshHome(true).
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) layout -> refreshHome(true));
        //banner相关
        bannerViewAdapter = new BannerPagerAdapter((LoopViewPager) findCachedViewById(R.id.view_pager));
        bannerViewAdapter.setPlaceholderRes(R.mipmap.home_default_banner_logo);
        bannerViewAdapter.setPageType("home");
        LoopViewPager viewPager = (LoopViewPager) findCachedViewById(R.id.view_pager);
        viewPager.setAdapter(bannerViewAdapter);
        // Logs a click_banner analytics event with the banner's title and link, then opens that
        // link titled with the banner title.
        bannerViewAdapter.setClickListener(e -> {
            new SensorsDataHelper.SensorsDataBuilder().withEventName("click_banner")
                    .withParam("banner_title", e.title)
                    .withParam("banner_link", e.link)
                    .withParam("banner_position", "home")
                    .track();

            NavigationRouter.openUrlWithTitle(getActivity(), e.link, e.title);
        });
        // Of the page callbacks, only onPageSelected is used; it moves the highlighted dot.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position, bannerViewAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Builds dots for whatever the adapter holds at this point; loadBanners rebuilds them
        // after data arrives.
        createIndicators();
    }

    private void initDelegates() {
        toolsBoxDelegate = new HomeToolsBoxDelegate(getActivity());
        barDelegate = new HomeTitleBarDelegate(getActivity(), "main");
        barDelegate.bind(this, (LinearLayout) findCachedViewById(R.id.ll_home_bar_container));
        expertDelegate = new HomeExpertDelegate(getActivity());
        expertDelegate.bind(this, (LinearLayout) findCachedViewById(R.id.ll_home_expert_container));
    }

    private void initHeadlineTabs() {
        headlineAdapter = new HeadlinePagerAdapter(getActivity(), getChildFragmentManager());
        ViewPager newHomeViewPage = (ViewPager) findCachedViewById(R.id.new_home_view_page);
        newHomeViewPage.setAdapter(headlineAdapter);
        // Setting the offscreen limit to the page count keeps every headline page alive instead of
        // recreating pages swiped out of range.
        newHomeViewPage.setOffscreenPageLimit(headlineAdapter.getCount());
        FixedIndicatorTabLayout newHomeTabLayout = (FixedIndicatorTabLayout) findCachedViewById(R.id.new_home_tab_layout);
        newHomeTabLayout.setupWithViewPager(newHomeViewPage);
        // This listener only reports analytics; switching pages comes from setupWithViewPager.
        newHomeTabLayout.setTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            @SensorsDataInstrumented
            public void onTabSelected(@NotNull TabLayout.Tab tab) {
                // Any position matched by none of the branches keeps the name "find"; for example,
                // position 2 becomes "news".
                String tabName = "find";
                int position = tab.getPosition();
                if (position == getFindTabPosition()) {
                    tabName = "find";
                } else if (position == getVideoTabPosition()) {
                    tabName = "vedio";
                } else if (position == getNewsTabPosition()) {
                    tabName = "news";
                } else if (position == getZixuanTabPosition()) {
                    tabName = "zixuan";
                } else if (position == getTwentyFourTabPosition()) {
                    tabName = "twentyfour";
                }
                new SensorsDataHelper.SensorsDataBuilder().withEventName("click_article_tab").withParam("article_tab_name", tabName).track();
                // Also reports the selection through the Sensors Data auto-track helper.
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(@NotNull TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(@NotNull TabLayout.Tab tab) {
            }
        });
    }

    private void setupScrollLayout() {
        // A one-element array lets the anonymous listener read the value; it stays at -1 if the
        // platform dimension is not found.
        final int[] statusBarHeight = {-1};
        // Looks up the system "status_bar_height" dimension by name; an id of 0 means it was not
        // found.
        final int stringId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (stringId > 0) {
            statusBarHeight[0] = getResources().getDimensionPixelSize(stringId);
        }
        ((FixedNestedScrollView) findCachedViewById(R.id.scroll_view)).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FixedNestedScrollView scrollView = (FixedNestedScrollView) findCachedViewById(R.id.scroll_view);
                int containerHeight = scrollView.getHeight();
                // A height of 0 means the scroll view is not measured yet; the listener stays
                // attached and tries again on the next layout pass.
                if (containerHeight != 0) {
                    // Sizes the headline pager container to exactly the scroll view's height, so
                    // the pager fills the viewport once the header has scrolled away.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, containerHeight);
                    ((RelativeLayout) findCachedViewById(R.id.new_home_view_page_container)).setLayoutParams(layoutParams);

                    ConstraintLayout headContainer = (ConstraintLayout) findCachedViewById(R.id.head_container);
                    // The scroll limit is the header height plus 110dp; for example, a 400 px
                    // header at density 2.0 gives 400 + 220 = 620 px.
                    final int canScrollY = (int) (headContainer.getHeight() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, headContainer.getContext().getResources().getDisplayMetrics()));

                    scrollView.setCanScrollY(canScrollY);
                    // The touch range runs from 45dp to 90dp; at density 3.0 that is 135 px to 270
                    // px.
                    scrollView.setTouchRange(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, scrollView.getContext().getResources().getDisplayMetrics()),
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, scrollView.getContext().getResources().getDisplayMetrics()) +
                                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, scrollView.getContext().getResources().getDisplayMetrics()));
                    // The offset is the status bar height in pixels, or -1 if the dimension lookup
                    // failed.
                    scrollView.setTouchOffset(statusBarHeight[0]);
                    // After a successful measurement the listener removes itself so the setup runs
                    // once; the removeOnGlobalLayoutListener name exists from API 16, and older
                    // platforms use the older method.
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the registration in onViewCreated. Cancelling the request keeps its callback
        // from touching released views, and the cache is cleared because it holds views of the
        // destroyed hierarchy.
        EventBus.getDefault().unregister(this);
        cancelSubscription(bannerSubscription);
        clearViewCache();
    }

    /**
     * Any ActiveHolder event triggers the same full refresh as a pull-down.
     */
    @Subscribe
    public final void onLoginEvent(@NotNull ActiveHolder event) {
        refreshHome(true);
    }

    private void createIndicators() {
        LinearLayout pageIndicator = (LinearLayout) findCachedViewById(R.id.page_indicator);
        // Removes the old dots and resets the index so that the first dot is the highlighted one.
        pageIndicator.removeAllViews();
        indicatorIndex = 0;
        // Adds one dot per adapter item; the first is drawn as selected and each later dot gets a
        // left margin as spacing.
        for (int i = 0, len = bannerViewAdapter.getCount(); i < len; i++) {
            ImageView pointView = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                layoutParams.leftMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.home_banner_point_margin);
            }
            pointView.setBackgroundResource(i == 0 ? R.drawable.home_indicator_selected : R.drawable.home_indicator_normal);
            pointView.setLayoutParams(layoutParams);
            ((LinearLayout) findCachedViewById(R.id.page_indicator)).addView(pointView);
        }
    }

    private void updateIndicator(int toPosition, int size) {
        // Returns early when there are no banners, which also avoids a modulo by zero below.
        if (size == 0) {
            return;
        }
        LinearLayout pageIndicator = (LinearLayout) findCachedViewById(R.id.page_indicator);
        // Null checks guard indices beyond the current child count, for example after the dots
        // were rebuilt with fewer children.
        if (pageIndicator.getChildAt(indicatorIndex) != null) {
            pageIndicator.getChildAt(indicatorIndex).setBackgroundResource(R.drawable.home_indicator_normal);
        }
        // The modulo folds the pager position onto a dot index; for example, position 7 with 5
        // banners selects dot 2.
        final int page = toPosition % size;
        if (pageIndicator.getChildAt(page) != null) {
            pageIndicator.getChildAt(page).setBackgroundResource(R.drawable.home_indicator_selected);
        }
        indicatorIndex = page;
    }

    private void onHeaderOffsetChanged(float offset) {
        // Above an offset of 0.3 the status bar turns opaque white; otherwise it is fully
        // transparent.
        applyStatusBarColor(offset > 0.3f ? 0xFFFFFFFF : 0x00000000);
        setStatusBarLightMode(true);
    }

    private void loadBanners() {
        // Cancels any earlier request so that a slower, older response cannot overwrite a newer
        // result.
        cancelSubscription(bannerSubscription);
        bannerSubscription = HttpApiFactory.getBannerApi()
                .getBannerList("NOW", "BANNER", PackageNames.getSuperstarsPackage(), "SHOWN", "Aguzhn.sytp", UserHelper.getInstance().getUserType())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<BannerResult>() {
                    @Override
                    public void onNext(@NotNull BannerResult result) {
                        ArrayList<BannerResult.BannerData> banners = new ArrayList<>();
                        // A null or empty list leaves banners empty, so the carousel is cleared
                        // rather than keeping old items.
                        if (result.data != null && result.data.list != null && result.data.list.size() > 0) {
                            banners.addAll(result.data.list);
                        }
                        // show at most five banners
                        bannerViewAdapter.setBanners(CollectionsKt.take(banners, 5));
                        // The dots are rebuilt after every load so their count matches the new
                        // banner count.
                        createIndicators();
                    }
                });
    }

    private void cancelSubscription(Subscription subscription) {
        // The null check covers the first load; already-unsubscribed requests are skipped.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * finishRefresh is called right after starting the request, not when banners arrive, so the
     * refresh spinner stops immediately.
     */
    private void refreshHome(boolean refresh) {
        loadBanners();
        if (refresh) {
            // Only user-triggered refreshes (pull-down or ActiveHolder) pause the expert section
            // and post HomePlaceholder; the first visible load does neither.
            expertDelegate.dispatchPause();
            EventBus.getDefault().post(new HomePlaceholder());
        }
        ((SmartRefreshLayout) findCachedViewById(R.id.refresh_layout)).finishRefresh();
    }

    /**
     * The tab listener compares positions through these getters when picking the analytics tab
     * name.
     */
    public final int getFindTabPosition() {
        return findTabPosition;
    }

    public final int getVideoTabPosition() {
        return videoTabPosition;
    }

    public final int getNewsTabPosition() {
        return newsTabPosition;
    }

    public final int getZixuanTabPosition() {
        return zixuanTabPosition;
    }

    public final int getTwentyFourTabPosition() {
        return twentyFourTabPosition;
    }

    /**
     * Maps a view id, boxed as an Integer, to its View; it is created lazily on first lookup.
     */
    private HashMap viewCache;

    /**
     * Returns the cached view for an id; on a miss it searches the root view and stores the
     * result. If the fragment has no view yet it returns null and caches nothing.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            cachedView = rootView.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), cachedView);
        }

        return cachedView;
    }

    /**
     * Called from onDestroyView so that a recreated view hierarchy is never served views from the
     * destroyed one.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}
