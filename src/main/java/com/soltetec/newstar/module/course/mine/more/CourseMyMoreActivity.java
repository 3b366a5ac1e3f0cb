/*
 * Shows course packages fetched with the current user's token as a two-column grid of cards, with
 * pull-to-refresh. onCreate sizes the cards from the screen width, shows a progress placeholder,
 * wires the refresh header and the placeholder taps, and then asks CourseMyMorePresenter to load.
 * The presenter answers through showCourses and finishRefresh. Tapping a card opens
 * CourseDetailActivity for that package. Views are fetched through findCachedView, which stores
 * each lookup in viewCache.
 */
package com.soltetec.newstar.module.course.mine.more;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortevio.mvp.framework.presenter.ActivityPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.course.detail.CourseDetailActivity;
import com.soltetec.newstar.module.course.mine.CourseCardAdapter;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.support.widget.HeaderRefreshView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.ggt.httpprovider.data.course.CourseBean;
import com.sina.ggt.httpprovider.data.course.CoursePackageBean;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CourseMyMoreActivity extends NBBaseActivity implements BaseQuickAdapter.OnItemClickListener, CourseMyMoreView {
    /**
     * Map from view id to the view found for it; it is created lazily and filled by
     * findCachedView.
     */
    private HashMap viewCache;
    private int itemWidth;
    private int itemHeight;

    /**
     * Wires the placeholder taps. The error state and the empty state
     * both make the same call on the refresh layout, so either one retries the load.
     */
    private final void initPlaceholderClicks() {
        ProgressContent progressContent = (ProgressContent) findCachedView(R.id.pc_course_list);
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onErrorClick() {
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) CourseMyMoreActivity.this.findCachedView(R.id.refresh_layout);
                refreshLayout.autoRefresh();
            }

            @Override
            public void onEmptyClick() {
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) CourseMyMoreActivity.this.findCachedView(R.id.refresh_layout);
                refreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before the int cast
     * truncates; at density 1.5, 51dp gives 76.5 + 0.5 = 77.
     */
    protected final int dp2px(float dp) {
        Resources resources = getResources();
        return (int) ((resources.getDisplayMetrics().density * dp) + 0.5f);
    }

    /**
     * Ends the pull-to-refresh header animation; the presenter calls it after both a successful
     * and a failed load.
     */
    @Override
    public void finishRefresh() {
        ((SmartRefreshLayout) findCachedView(R.id.refresh_layout)).finishRefresh();
    }

    /**
     * Builds a new grid and adapter on every call, replacing the previous ones, and switches the
     * placeholder to content whatever the list holds, null included.
     */
    @Override
    public void showCourses(@Nullable List<CoursePackageBean> list) {
        ((ProgressContent) findCachedView(R.id.pc_course_list)).showContent();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // Rows stack downward with two cards across.
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        CourseCardAdapter courseCardAdapter = new CourseCardAdapter(R.layout.item_course_course_card_detail, list);
        courseCardAdapter.setItemSize(this.itemWidth, this.itemHeight);
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rv_courses);
        recyclerView.setAdapter(courseCardAdapter);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        adapter.notifyDataSetChanged();
        // The layout manager is attached after the adapter; RecyclerView lays out no rows until it
        // has both.
        recyclerView.setLayoutManager(gridLayoutManager);
        courseCardAdapter.setOnItemClickListener(this);
    }

    /**
     * Delegates to createCourseMyMorePresenter; onCreate and the refresh listener cast the
     * presenter field back to CourseMyMorePresenter.
     */
    @Override
    public ActivityPresenter createPresenter() {
        return createCourseMyMorePresenter();
    }

    // Looks up a view by id and caches it for later calls
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A missing id makes findViewById return null; that null is stored, but get also returns
        // null for it, so the next call looks it up again.
        if (view == null) {
            View foundView = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), foundView);
            return foundView;
        }
        return view;
    }

    @NotNull
    protected CourseMyMorePresenter createCourseMyMorePresenter() {
        return new CourseMyMorePresenter(new CourseMyMoreModel(), this);
    }

    public final void initRefreshLayout() {
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findCachedView(R.id.refresh_layout);
        smartRefreshLayout.setRefreshHeader(new HeaderRefreshView(this));
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout refreshLayout) {
                ((CourseMyMorePresenter) CourseMyMoreActivity.this.presenter).loadCourseMyMore();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be inflated before any findCachedView call, or the lookups below would
        // find nothing.
        setContentView(R.layout.activity_course_my_more);
        Resources resources = getResources();
        // Two cards per row; card height keeps a 162:91 ratio to its width
        this.itemWidth = (resources.getDisplayMetrics().widthPixels - dp2px(51.0f)) / 2;
        // Multiplying before dividing keeps precision: 463 * 273 / 486 = 260, whereas 273 / 486 on
        // its own would truncate to 0.
        this.itemHeight = this.itemWidth * dp2px(91.0f) / dp2px(162.0f);
        ((ProgressContent) findCachedView(R.id.pc_course_list)).showProgress();
        initRefreshLayout();
        initPlaceholderClicks();
        ((CourseMyMorePresenter) this.presenter).loadCourseMyMore();
    }

    @Override
    public void onItemClick(@Nullable BaseQuickAdapter<?, ?> baseQuickAdapter, @Nullable View view, int position) {
        // There is no navigation when the adapter is null or when the item at the position is null
        // or not a CoursePackageBean.
        Object item = baseQuickAdapter != null ? baseQuickAdapter.getItem(position) : null;
        if (!(item instanceof CoursePackageBean)) {
            item = null;
        }
        CoursePackageBean coursePackageBean = (CoursePackageBean) item;
        if (coursePackageBean != null) {
            // Only the course number and the cover image are copied into a new CourseBean, with
            // the course type fixed at 6, for the detail screen's intent.
            CourseBean courseBean = new CourseBean();
            courseBean.setCourseNo(coursePackageBean.getCourseNo());
            courseBean.setCoverImage(coursePackageBean.getCoverImage());
            courseBean.setCourseType(6);
            startActivity(CourseDetailActivity.createIntent(this, courseBean));
        }
    }

    @Override
    protected void onNewIntent(@Nullable Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the newest one, not the
        // one that first started this activity.
        setIntent(intent);
    }
}
