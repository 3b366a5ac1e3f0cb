/*
 * Shows a paged list of pushed articles that are fetched as research reports, with pull-to-refresh
 * and load-more at the bottom. Each load goes through loadData, which cancels the previous
 * request, picks the page size from page, and maps the reply into NewsStock rows for the adapter.
 * The page counter and the single live subscription are the state that all these paths share. A
 * load from page 0 runs each time the fragment becomes visible, on pull-to-refresh and on retry,
 * and the running request is cancelled when the fragment is hidden.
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
import com.soltetec.newstar.module.news.financialnews.adapter.NewsStockAdapter;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.util.DateUtil;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.NewsStock;
import com.sina.ggt.httpprovider.data.ResearchReport;
import com.sina.ggt.httpprovider.data.Result;

import fc.recycleview.LoadMoreRecycleView;
import fc.recycleview.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own listener for row clicks, error-screen retries and load-more.
 */
public class DjjpFragment extends NBLazyFragment implements NewsStockAdapter.OnNewsClickListener, ProgressContent.ProgressItemClickListener, OnLoadMoreListener {

    /**
     * Size of every page after the first.
     */
    private final int pageSize = 10;

    @BindView(com.soltetec.plutostars.R.id.progress_content)
    ProgressContent progressContent;
    @BindView(com.soltetec.plutostars.R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.rc_load_more)
    LoadMoreRecycleView loadMoreRecycleView;

    private Unbinder unbinder;
    private NewsStockAdapter adapter;
    /**
     * Index of the next page to request, counted in pages of pageSize. 0 means the next load
     * replaces the list.
     */
    private int page = 0;
    /**
     * The one request in flight, if any. loadData and onInvisible cancel it.
     */
    private Subscription subscription;

    /**
     * 研报推送传入类型名称
     */
    private static final String REPORT_NAME = "推送文章";
    /**
     * 首次加载的条数
     */
    private final int firstPageSize = 20;

    /**
     * 接口的类型为研报的类型
     */
    private List<NewsStock> toNewsStocks(ArrayList<ResearchReport> reports) {
        // Builds one new row per report, in order. The formatted date becomes time, and the
        // report's content is used as the row's link.
        List<NewsStock> stocks = new ArrayList<>();
        for (int i = 0; i < reports.size(); i++) {
            NewsStock stock = new NewsStock();
            stock.time = DateUtil.formatDateTimeString(reports.get(i).getDateTime());
            stock.title = reports.get(i).title;
            stock.url = reports.get(i).content;
            stock.imageCover = reports.get(i).cover;//图片地址
            stocks.add(stock);
        }
        return stocks;
    }

    /**
     * Does nothing for a null or already-ended subscription, so it can be called before any
     * request has run.
     */
    private void cancelSubscription(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public static DjjpFragment newInstance() {
        DjjpFragment fragment = new DjjpFragment();
        return fragment;
    }

    @Override
    public void onEmptyClick() {

    }

    /**
     * Asks for the page held in page, which the last successful load has already advanced.
     */
    @Override
    public void onLoadMore() {
        loadData();
    }

    /**
     * Needs the ButterKnife fields bound, so it runs only after bind in onViewCreated.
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
                // Pull-to-refresh restarts from page 0, so the list is replaced rather than added
                // to.
                refreshNews();
            }
        });
        //初始化RecyclerView
        adapter = new NewsStockAdapter();
        adapter.setOnNewsClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        loadMoreRecycleView.setLayoutManager(manager);
        loadMoreRecycleView.setAdapter(adapter);
        loadMoreRecycleView.setOnLoadMoreListener(this);

    }

    private void refreshNews() {
        // Resetting page first makes loadData request firstPageSize items and makes the reply
        // replace the adapter's rows.
        page = 0;
        loadData();
    }

    /**
     * Any request still running is dropped first, so a late reply cannot mix into the list. For
     * example, page 0 asks for 20 items, and after it succeeds page 2 asks for the 10 after them.
     */
    private void loadData() {
        cancelSubscription(subscription);
        if (page == 0) {
            // The full-screen progress state is shown only for a first-page load. Later pages rely
            // on the load-more footer.
            progressContent.showProgress();
        }
        int curPageSize;
        if (page == 0) {
            curPageSize = firstPageSize;
        } else {
            curPageSize = pageSize;
        }
        // Requests curPageSize reports of type REPORT_NAME at index page.
        Observable<Result<ArrayList<ResearchReport>>> reserachReportList = HttpApiFactory.getLiveApi().getReserachReportList(REPORT_NAME, curPageSize, page);
        // The call runs on the io scheduler and the callbacks run on the main thread, since they
        // touch views.
        subscription = reserachReportList.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<ArrayList<ResearchReport>>>() {
                    @Override
                    public void onRequestError(NBApiException e) {
                        // A request error shows the error screen for any page and closes both the
                        // load-more footer and the refresh header.
                        super.onRequestError(e);
                        progressContent.showError();
                        loadMoreRecycleView.finishLoadMore();
                        refreshLayout.finishRefreshing();
                    }

                    @Override
                    public void onNext(Result<ArrayList<ResearchReport>> arrayListResult) {
                        handleResult(arrayListResult);
                    }

                    public void handleResult(Result<ArrayList<ResearchReport>> arrayListResult) {
                        // A reply can arrive without a request error yet still not be a success.
                        // That case is handled in the final branch.
                        if (arrayListResult.isSuccess()) {
                            // On an empty reply page stays the same. On the first page the
                            // progress state is cleared.
                            if (arrayListResult.data == null || arrayListResult.data.isEmpty()) {
                                // The no-more-data footer is shown even when the first page is
                                // empty, and the list is left as it was.
                                loadMoreRecycleView.showNoMoreData();
                                refreshLayout.finishRefreshing();
                                if (page == 0) {
                                    progressContent.showContent();
                                }
                            } else {
                                List<NewsStock> newsStocks = toNewsStocks(arrayListResult.data);
                                if (page == 0) {
                                    // On the first page the rows replace whatever was shown, and
                                    // every loading indicator is closed.
                                    adapter.setNewsStocks(newsStocks);
                                    loadMoreRecycleView.finishLoadMore();
                                    refreshLayout.finishRefreshing();
                                    progressContent.showContent();
                                } else {
                                    // Later pages are added after the rows already shown, so only
                                    // the footer needs closing.
                                    adapter.appendNewsStocks(newsStocks);
                                    loadMoreRecycleView.finishLoadMore();
                                }
                                // page only advances on a non-empty success, so a failed or empty
                                // load asks for the same page again. The first page spans
                                // firstPageSize / pageSize pages of the later size.
                                page += page == 0 ? firstPageSize / pageSize : 1;
                            }
                        } else {
                            // An unsuccessful reply shows the error screen only on the first page.
                            // The footer and header are closed either way.
                            if (page == 0) {
                                progressContent.showError();
                            }
                            loadMoreRecycleView.finishLoadMore();
                            refreshLayout.finishRefreshing();
                        }

                    }
                });
    }

    @Override
    public void onNewsClick(NewsStock newsStock) {
        // Opens the tapped row through the intent that WebViewActivityUtil builds for it.
        Intent intent = WebViewActivityUtil.createSoloAnalysisIntent(getActivity(), newsStock);
        startActivity(intent);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each time the fragment becomes visible, the list is reloaded from page 0.
        refreshNews();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // A request still running when the fragment is hidden is cancelled, so its reply never
        // updates the list.
        cancelSubscription(subscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, using the unbinder that onViewCreated stored.
        unbinder.unbind();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_djjp;
    }

    @Override
    public void onErrorClick() {
        // A retry from the error screen starts over from page 0.
        refreshNews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initViews, which uses the bound views.
        unbinder = ButterKnife.bind(this, view);
        initViews();
    }
}
