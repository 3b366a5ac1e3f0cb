/*
 * Shows a paged list of research reports with pull-to-refresh and load-more. Each reply's reports
 * are passed straight to ResearchReportAdapter, and a tapped report opens in a web view. loadNews
 * is the single path for every load. First-page loads triggered by visibility, pull-to-refresh and
 * retry go through refreshData, which resets page, while load-more continues from the current
 * page. The page counter and the one live subscription are shared between these paths. The
 * subscription is cancelled before each new request and when the view is destroyed.
 */
package com.soltetec.newstar.module.news.financialnews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.ngt.refreshlayout.RefreshHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.news.financialnews.adapter.ResearchReportAdapter;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.ResearchReport;
import com.sina.ggt.httpprovider.data.Result;

import fc.recycleview.LoadMoreRecycleView;
import fc.recycleview.OnLoadMoreListener;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Pages through reports of type "研报". The first page holds 20 items and later pages hold 10. page
 * is the next index to request, counted in pages of the size it asks for.
 */
public class NCFragment extends NBLazyFragment implements ResearchReportAdapter.OnResearchReportClickListener, ProgressContent.ProgressItemClickListener, OnLoadMoreListener {
    /**
     * Size of every page after the first.
     */
    private final int pageSize = 10;
    /**
     * 首次加载的条数
     */
    private final int firstPageSize = 20;
    @BindView(com.soltetec.plutostars.R.id.progress_content)
    ProgressContent progressContent;
    @BindView(com.soltetec.plutostars.R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.rc_load_more)
    LoadMoreRecycleView loadMoreRecycleView;

    private Unbinder unbinder;
    private ResearchReportAdapter adapter;
    /**
     * Next page index to request. refreshData resets it to 0, and only a non-empty success
     * advances it.
     */
    private int page = 0;
    /**
     * The one request in flight, if any. It is replaced on each load and cancelled in
     * onDestroyView.
     */
    private Subscription subscription;

    /**
     * Does nothing for a null subscription and skips subscriptions that have already ended.
     */
    private void cancelSubscription(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public static NCFragment newInstance() {
        NCFragment ncFragment = new NCFragment();
        return ncFragment;
    }

    @Override
    public void onEmptyClick() {

    }

    @Override
    public void onLoadMore() {
        // Continues from the page that the last successful load moved to.
        loadNews();
    }

    @Override
    public void onResearchReportClick(ResearchReport researchReport) {
        // Opens the tapped report through the intent that WebViewActivityUtil builds for it.
        Intent intent = WebViewActivityUtil.createResearchReportIntent(getActivity(), researchReport);
        startActivity(intent);
    }

    /**
     * Needs the bound view fields, so it runs after bind in onViewCreated.
     */
    private void initViews() {
        progressContent.setProgressItemClickListener(this);
        //设置头部
        refreshLayout.setHeaderView(new RefreshHeader(getActivity()));
        //开启上下拉回调
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-to-refresh restarts from page 0, so the reply replaces the list.
                refreshData();
            }
        });
        //初始化RecyclerView
        adapter = new ResearchReportAdapter();
        adapter.setOnResearchReportClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        loadMoreRecycleView.setAdapter(adapter);
        loadMoreRecycleView.setLayoutManager(manager);
        loadMoreRecycleView.setOnLoadMoreListener(this);
    }

    private void refreshData() {
        // With page at 0, loadNews asks for firstPageSize items, and the result replaces the
        // adapter's reports.
        page = 0;
        loadNews();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The list is reloaded from the start each time the fragment becomes visible.
        refreshData();
    }

    @Override
    public void onErrorClick() {
        // A retry from the error screen reloads from page 0.
        refreshData();
    }

    /**
     * Cancels any request still running so a late reply cannot mix pages. For example, page 0 asks
     * for 20 items, then page 2 asks for the 10 after them.
     */
    public void loadNews() {
        if (page == 0) {
            // Only a first-page load shows the full-screen progress, and it is shown before the
            // old request is cancelled.
            progressContent.showProgress();
        }
        cancelSubscription(subscription);
        int pagesize;
        if (page == 0) {
            pagesize = firstPageSize;
        } else {
            pagesize = pageSize;
        }
        // The report type is the fixed string "研报".
        Observable<Result<ArrayList<ResearchReport>>> reserachReportList = HttpApiFactory.getLiveApi().getReserachReportList("研报", pagesize, page);
        // The request runs on the io scheduler. Results and errors come back on the main thread,
        // where views may be touched.
        subscription = reserachReportList.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<ArrayList<ResearchReport>>>() {
                    @Override
                    public void onRequestError(NBApiException e) {
                        // A request error shows the error screen for any page and closes both the
                        // header and the footer.
                        super.onRequestError(e);
                        refreshLayout.finishRefreshing();
                        loadMoreRecycleView.finishLoadMore();
                        progressContent.showError();
                    }

                    @Override
                    public void onNext(Result<ArrayList<ResearchReport>> arrayListResult) {
                        handleResult(arrayListResult);
                    }

                    public void handleResult(Result<ArrayList<ResearchReport>> arrayListResult) {
                        if (arrayListResult.isSuccess()) {
                            // An empty or missing list on the first page shows the empty screen.
                            // On a later page it shows the no-more-data footer and keeps the rows.
                            if (arrayListResult.data == null || arrayListResult.data.isEmpty()) {
                                if (page == 0) {
                                    refreshLayout.finishRefreshing();
                                    progressContent.showEmpty();
                                } else {
                                    loadMoreRecycleView.showNoMoreData();
                                }
                            } else {
                                if (page == 0) {
                                    // Reports from the first page replace the list, and every
                                    // loading indicator is closed.
                                    adapter.setResearchReports(arrayListResult.data);
                                    loadMoreRecycleView.finishLoadMore();
                                    refreshLayout.finishRefreshing();
                                    progressContent.showContent();
                                } else {
                                    // Later pages are appended, so only the load-more footer is
                                    // closed.
                                    adapter.appendResearchReports(arrayListResult.data);
                                    loadMoreRecycleView.finishLoadMore();
                                }
                                // page only advances on a non-empty success, so a failed or empty
                                // load asks for the same page again. The first page spans
                                // firstPageSize / pageSize pages of the later size.
                                page += page == 0 ? firstPageSize / pageSize : 1;
                            }
                        } else {
                            // An unsuccessful first page closes the header and shows the error
                            // screen. Later pages only close the footer, so the rows stay.
                            if (page == 0) {
                                refreshLayout.finishRefreshing();
                                progressContent.showError();
                            } else {
                                loadMoreRecycleView.finishLoadMore();
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling before unbind keeps a late reply from reaching callbacks that use the views
        // about to be cleared.
        cancelSubscription(subscription);
        unbinder.unbind();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nei_can;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding must come before initViews, which uses the bound views.
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initViews();
    }

}
