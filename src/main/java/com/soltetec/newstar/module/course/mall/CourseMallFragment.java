/*
 * Drives the course mall screen: a looping banner pager above two two-column course grids, free
 * courses in rv_bonus and paid ones in rv_courses, all inside a pull-to-refresh layout wrapped by
 * a ProgressContent state view. Resuming, pulling down, tapping retry or empty, and a RefreshEvent
 * from EventBus all lead to the presenter's loadCourseData and loadBanners, which report back
 * through showCourseData, showBanners, showError and finishRefresh. Grid cell sizes are computed
 * once per created view from the screen width. Widget lookups after onCreateView go through
 * findView, whose cache belongs to the current view and is cleared in onDestroyView.
 */
package com.soltetec.newstar.module.course.mall;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nortevio.loop.viewpager.LoopViewPager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.course.detail.CourseDetailActivity;
import com.soltetec.newstar.module.course.main.RefreshEvent;
import com.soltetec.newstar.module.home.BannerPagerAdapter;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.provider.navigation.NavigationRouter;
import com.soltetec.newstar.support.widget.HeaderRefreshView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.RectanglePageIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.ggt.httpprovider.data.BannerResult;
import com.sina.ggt.httpprovider.data.course.CourseBean;
import com.sina.ggt.httpprovider.data.course.CourseData;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CourseMallFragment extends NBLazyFragment<CourseMallPresenter> implements BaseQuickAdapter.OnItemClickListener, CourseMallView, BannerPagerAdapter.OnBannerClickListener {

    /**
     * Pixel width of one grid cell, set in onCreateView and handed to both grid adapters;
     * itemHeight keeps a 162:91 width-to-height ratio with it.
     */
    private int itemWidth;
    private int itemHeight;
    private LoopViewPager bannerPage;
    private RectanglePageIndicator indicator;
    private BannerPagerAdapter bannerAdapter;
    /**
     * Start time in ms of the current visible stretch, or 0 when none is open; while it is 0, a
     * hide sends no analytics event.
     */
    private long vipEnterTime;

    /**
     * Both the retry tap and the empty tap restart loading by triggering the refresh layout, so
     * they show the same pull-down animation as a manual refresh.
     */
    private void setupProgressListener() {
        ((ProgressContent) findView(R.id.pc_course_list)).setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onErrorClick() {
                //点击重试
                ((SmartRefreshLayout) findView(R.id.refresh_layout)).autoRefresh();
            }

            @Override
            public void onEmptyClick() {
                ((SmartRefreshLayout) findView(R.id.refresh_layout)).autoRefresh();
            }
        });

    }

    @NotNull
    @Override
    public CourseMallPresenter createPresenter() {
        // Each fragment builds its own model and presenter pair, and the presenter is given this
        // fragment to call back.
        return new CourseMallPresenter(new CourseMallModel(), this);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout attributes are not resolved against
        // the container; the fragment machinery attaches the view after this method returns.
        View decorView = inflater.inflate(R.layout.fragment_course_mall, null);
        // This must run before showBanners, onVisible or onInvisible, since those use bannerPage
        // and bannerAdapter. It uses the inflated view directly because findView relies on
        // getView(), which stays null until this method returns.
        setupStatusBar(decorView);
        // Two columns share the screen width minus 51dp; e.g. 1080px at density 3 gives dpToPx(51)
        // = 153, so (1080 - 153) / 2 = 463 by integer division.
        itemWidth = (getResources().getDisplayMetrics().widthPixels - dpToPx(51)) / 2;
        // Multiplying before dividing keeps rounding loss small: at density 3 this is 463 * 273 /
        // 486 = 260.
        itemHeight = itemWidth * dpToPx(91) / dpToPx(162);
        // A fragment instance can run onCreateView more than once, and EventBus throws if the same
        // subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return decorView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters once, when the instance itself ends, to match the guarded registration in
        // onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Converts dp to pixels, rounding to nearest by adding 0.5 before truncating: 51dp at density
     * 2.625 is 133.875, plus 0.5 is 134.375, giving 134. Needs an attached activity, because it
     * reads metrics through getActivity().
     */
    protected final int dpToPx(float dp) {
        float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These run here rather than in onCreateView because findView depends on getView(), which
        // is set by now; the progress state is shown only once, before the first load returns.
        setupProgressListener();
        //开始加载
        ((ProgressContent) findView(R.id.pc_course_list)).showProgress();
        initRefreshLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests go out on every resume, not only the first, so returning to the screen
        // reloads courses and banners without showing the progress view again.
        presenter.loadCourseData();

        presenter.loadBanners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each visibility hint opens (true) or closes (false) a timed visit.
        trackVipLessonVisit(isVisibleToUser);
    }

    /**
     * A hide after a show sends the elapsed milliseconds, e.g. shown at 10000 and hidden at 25000
     * sends 15000. vipEnterTime is then reset, so a repeated hide sends nothing. A second show
     * without a hide overwrites the start time and never sends the earlier stretch.
     */
    public final void trackVipLessonVisit(boolean isVisible) {
        if (isVisible) {
            vipEnterTime = System.currentTimeMillis();
        } else {//关闭
            if (vipEnterTime > 0) {
                new SensorsDataHelper.SensorsDataBuilder()
                        .withEventName("enter_vip_lesson")
                        .withParam("enter_vip_lesson_time", System.currentTimeMillis() - vipEnterTime)
                        .track();
                vipEnterTime = 0;
            }
        }
    }

    /**
     * The presenter calls this only for responses with code 1. Each call builds both grid adapters
     * anew, so a refresh replaces the lists rather than appending to them. A null or empty list
     * hides its whole section, and when both lists are empty the state view switches from content
     * to empty.
     */
    @Override
    public void showCourseData(@Nullable CourseData courseData) {
        ((ProgressContent) findView(R.id.pc_course_list)).showContent();
        if ((courseData.getFree() == null || courseData.getFree().isEmpty()) && (courseData.getPayment() == null || courseData.getPayment().isEmpty())) {
            ((ProgressContent) findView(R.id.pc_course_list)).showEmpty();
        }
        if (courseData.getFree() == null || courseData.getFree().isEmpty()) {//隐藏今日福利
            LinearLayout limitTimeBenefits = findView(R.id.limit_time_benefits);
            limitTimeBenefits.setVisibility(View.GONE);
        } else {
            findView(R.id.limit_time_benefits).setVisibility(View.VISIBLE);
        }
        if (courseData.getPayment() == null || courseData.getPayment().isEmpty()) {//隐藏精选课程
            LinearLayout selectedCourses = findView(R.id.selected_courses);
            selectedCourses.setVisibility(View.GONE);
        } else {
            findView(R.id.selected_courses).setVisibility(View.VISIBLE);
        }
        if (courseData.getFree() != null && !courseData.getFree().isEmpty()) {
            // Two-column vertical grid whose cell width comes from itemWidth.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            CourseWelfareAdapter courseWelfareAdapter = new CourseWelfareAdapter(courseData.getFree());
            RecyclerView rvCourses = findView(R.id.rv_bonus);
            rvCourses.setAdapter(courseWelfareAdapter);
            rvCourses.getAdapter().notifyDataSetChanged();
            rvCourses.setLayoutManager(layoutManager);
            courseWelfareAdapter.setItemSize(itemWidth, itemHeight);
            // Clicks from both grids come back to onItemClick, which tells them apart by adapter
            // class.
            courseWelfareAdapter.setOnItemClickListener(this);
        }
        if (courseData.getPayment() != null && !courseData.getPayment().isEmpty()) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            CourseAdapter courseAdapter = new CourseAdapter(courseData.getPayment());
            RecyclerView rvCoursesGrid = findView(R.id.rv_courses);
            rvCoursesGrid.setAdapter(courseAdapter);
            rvCoursesGrid.getAdapter().notifyDataSetChanged();
            rvCoursesGrid.setLayoutManager(layoutManager);
            courseAdapter.setItemLayout(itemWidth, itemHeight);
            courseAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void showBanners(@NotNull List<? extends BannerResult.BannerData> data) {
        // An empty list changes nothing: the pager stays hidden or keeps its earlier banners.
        if (!data.isEmpty()) {
            if (bannerPage.getVisibility() != View.VISIBLE) {
                bannerPage.setVisibility(View.VISIBLE);
            }

            // vp_ad is shown along with the pager; it is looked up through the cache, while
            // bannerPage was bound in setupStatusBar.
            if (findView(R.id.vp_ad).getVisibility() != View.VISIBLE) {
                findView(R.id.vp_ad).setVisibility(View.VISIBLE);
            }

            bannerAdapter.setBanners((List<BannerResult.BannerData>) data);
        }
    }

    @Override
    public void onItemClick(@Nullable BaseQuickAdapter<?, ?> baseQuickAdapter, @Nullable View view, int position) {
        // A null adapter leaves item null, so the click is ignored; items that are not CourseBean
        // are ignored as well.
        Object item = null;
        if (baseQuickAdapter != null) {
            item = baseQuickAdapter.getItem(position);
        }

        if (item instanceof CourseBean) {

            // The adapter's class selects the analytics event and its title key; a CourseBean from
            // any other adapter is neither tracked nor opened.
            if (baseQuickAdapter instanceof CourseWelfareAdapter) {
                new SensorsDataHelper.SensorsDataBuilder()
                        .withEventName("click_free_lesson_xxfl")
                        .withParam("xxfl_course_title", ((CourseBean) item).getName())
                        .track();
            } else if (baseQuickAdapter instanceof CourseAdapter) {
                new SensorsDataHelper.SensorsDataBuilder()
                        .withEventName("click_free_lesson_jxkc")
                        .withParam("jxkc_course_title", ((CourseBean) item).getName())
                        .track();
            } else {
                return;
            }

            startActivity(CourseDetailActivity.createIntent(getActivity(), ((CourseBean) item)));
        }
    }

    /**
     * EventBus calls this on the posting thread, its default thread mode, for each RefreshEvent
     * while the fragment is registered; only events with refresh set start a pull-down refresh.
     */
    @Subscribe
    public final void showView(@NotNull RefreshEvent result) {
        if (result.refresh) {
            ((SmartRefreshLayout) findView(R.id.refresh_layout)).autoRefresh();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // Auto-play runs only when there is more than one banner, since a single page has nothing
        // to rotate to. onInvisible applies the same check, so play started here is stopped there,
        // provided the count has not changed in between.
        if (bannerAdapter.getCount() > 1) {
            bannerAdapter.startAutoPlay();
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();

        if (bannerAdapter.getCount() > 1) {
            bannerAdapter.stopAutoPlay();
        }
    }

    /**
     * Load-more is turned off, so only pull-down acts. The listener fires the same two loads as
     * onResume, and the spinner ends when the presenter calls finishRefresh from the course-data
     * request.
     */
    public final void initRefreshLayout() {
        ((SmartRefreshLayout) findView(R.id.refresh_layout)).setRefreshHeader(new HeaderRefreshView(getContext()));
        ((SmartRefreshLayout) findView(R.id.refresh_layout)).setEnableLoadmore(false);
        ((SmartRefreshLayout) findView(R.id.refresh_layout)).setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) refreshLayout -> {
            presenter.loadCourseData();

            presenter.loadBanners();
        });
    }

    /**
     * The presenter calls this after the course-data request succeeds or fails; it is not called
     * after the banner request.
     */
    @Override
    public void finishRefresh() {
        ((SmartRefreshLayout) findView(R.id.refresh_layout)).finishRefresh();
    }

    @Override
    public void showError() {
        ((ProgressContent) findView(R.id.pc_course_list)).showError();
    }

    /**
     * Binds the banner pager: builds its adapter with a placeholder image and the "god_eye" page
     * type, routes taps to onBannerClick, and sizes the indicator from dimension resources, with
     * separate selected and unselected widths and one shared height.
     */
    public final void setupStatusBar(@Nullable View view) {
        // These ids come from com.soltetec.plutostars.R, not this module's R.
        bannerPage = (LoopViewPager) view.findViewById(com.soltetec.plutostars.R.id.view_page);
        bannerAdapter = new BannerPagerAdapter(bannerPage);
        bannerAdapter.setPlaceholderRes(R.mipmap.home_default_banner_logo);
        bannerAdapter.setPageType("god_eye");
        bannerPage.setAdapter(bannerAdapter);
        bannerAdapter.setClickListener(this);

        indicator = (RectanglePageIndicator) view.findViewById(com.soltetec.plutostars.R.id.page_indicator);
        indicator.setViewPager(bannerPage);
        indicator.setSelectedSize(getResources().getDimensionPixelSize(R.dimen.godeye_banner_select_w), getResources().getDimensionPixelSize(R.dimen.godeye_banner_h));
        indicator.setUnselectedSize(getResources().getDimensionPixelSize(R.dimen.godeye_banner_unselect_w), getResources().getDimensionPixelSize(R.dimen.godeye_banner_h));
    }

    @Override
    public void onBannerClick(@Nullable BannerResult.BannerData item) {

        new SensorsDataHelper.SensorsDataBuilder()
                .withEventName("click_free_lesson_banner").track();

        // A null item passes a null link and a null title to the router; the click is tracked in
        // either case.
        NavigationRouter.openUrlWithTitle(getActivity(), item != null ? item.link : null, item != null ? item.title : null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy; clearing the cache makes the next
        // findView search the new view instead of returning stale ones.
        clearViewCache();
    }

    /**
     * Raw map from a view id (a boxed Integer) to the view found for it; findView creates it on
     * first use.
     */
    private HashMap viewCache;

    /**
     * Returns null and caches nothing while getView() is null, that is, before onCreateView
     * returns or after the view is gone. If findViewById finds nothing, null is stored, and the
     * next call treats that as uncached and searches again. The cast is unchecked, so a wrong
     * target type fails at the caller's assignment.
     */
    public <T extends View> T findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = getView();
            if (view == null) {
                return null;
            }
            view = view.findViewById(id);
            viewCache.put(id, view);
        }
        return (T) view;
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
