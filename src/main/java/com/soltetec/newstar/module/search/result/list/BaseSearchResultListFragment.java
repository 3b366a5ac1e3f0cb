/*
 * Shows one kind of search result (stock, sector or news, chosen by getSearchType) in a
 * RecyclerView, with a see-more row and a ProgressContent state view. A full result arrives
 * through bindResult or showData, which reset the page and refill the adapter. Later pages are
 * fetched by loadData on load-more and added by appendData, 30 rows per request. The parent
 * fragment sets the behaviour: a summary parent caps the list at three rows with a see-more link,
 * and a summary or search-home parent turns load-more off. Views are bound in onViewCreated before
 * initViews runs, and released in onDestroyView.
 */
package com.soltetec.newstar.module.search.result.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.search.SearchModel;
import com.soltetec.newstar.module.search.SearchType;
import com.soltetec.newstar.module.search.event.TabIndex;
import com.soltetec.newstar.module.search.home.SearchHomeFragment;
import com.soltetec.newstar.module.search.result.BaseSearchResultFragment;
import com.soltetec.newstar.module.search.result.main.SearchResultMainFragment;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.adapterHelper.RefreshLoadMoreView;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.search.SearchResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 综合、股票、板块、新闻搜索结果展示
 */

public abstract class BaseSearchResultListFragment<T> extends BaseSearchResultFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Bound by ButterKnife in onViewCreated, so these views are null before that call and again
     * after onDestroyView.
     */
    @BindView(com.soltetec.plutostars.R.id.rc)
    RecyclerView recyclerView;
    @BindView(com.soltetec.plutostars.R.id.progress_content)
    ProgressContent progressContent;

    /**
     * Built by createAdapter in initViews, so it is null before onViewCreated.
     */
    protected BaseQuickAdapter adapter;
    @BindView(R.id.tv_see_more)
    TextView seeMore;
    @BindView(R.id.ll_see_more)
    LinearLayout llSeeMore;

    private LinearLayoutManager layoutManager;
    /**
     * Used only by loadData to fetch further pages.
     */
    private SearchModel searchRepository = new SearchModel();
    private Unbinder unbinder;
    /**
     * Zero-based page sent with each query: showData resets it to 0, and each load-more request
     * raises it by one before loadData runs.
     */
    private int page = 0;

    /**
     * Must run after ButterKnife binding, because it touches the bound views and wires the adapter
     * built by the subclass into the RecyclerView.
     */
    private void initViews() {
        progressContent.showContent();
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        llSeeMore.setOnClickListener(this);
        seeMore.setText(getSeeMoreText());
        // The load-more footer and callback are set up only where canLoadMore allows, so summary
        // and home lists never request more pages.
        if (canLoadMore()) {
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(this, recyclerView);
            adapter.setLoadMoreView(new RefreshLoadMoreView());
        }
    }

    /**
     * Picks the list that matches this fragment's search type from the combined result and shows
     * it.
     */
    @Override
    public void bindResult(SearchResult result) {
        super.bindResult(result);
        List list;
        switch (getSearchType()) {
            case STOCK:
                list = result.getFDStocks();
                break;
            case BK:
                list = result.getPlate();
                break;
            case NEWS:
                list = result.getNews();
                break;
            // Any other type returns here and leaves the list as it was.
            default:
                return;
        }
        showData(list);
    }

    /**
     * Replaces the adapter contents with a fresh first page. For example, 5 rows under a summary
     * parent show the first 3 and make the see-more row visible, while 2 rows hide it.
     */
    public void showData(List list) {
        page = 0;
        if (null == list || list.isEmpty()) {
            showEmpty();
            return;
        }
        if (isInSummary()) {
            if (list.size() > 3) {
                // subList returns a view backed by the caller's list, not a copy.
                list = list.subList(0, 3);
                llSeeMore.setVisibility(View.VISIBLE);
            } else {
                llSeeMore.setVisibility(View.GONE);
            }
        }
        adapter.setNewData(list);
        progressContent.showContent();
        if (canLoadMore()) {
            // 30 is the page size loadData requests, so a shorter first page means there is
            // nothing more to load; a full page leaves load-more open.
            if (list.size() < 30) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    /**
     * Adds one fetched page: 30 or more rows keep load-more open, while fewer rows, an empty list
     * or null mark the end.
     */
    public void appendData(List list) {
        if (null != list && list.size() != 0) {
            if (list.size() >= 30) {
                adapter.addData(list);
                adapter.loadMoreComplete();
            } else {
                adapter.addData(list);
                adapter.loadMoreEnd();
            }
        } else {
            adapter.loadMoreEnd();
        }
    }

    /**
     * Defaults to STOCK; subclasses return their own type, which drives the list choice, the
     * see-more text and the query.
     */
    public SearchType getSearchType() {
        return SearchType.STOCK;
    }

    public abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    public void showError() {
        progressContent.showError();
    }

    public void showEmpty() {
        progressContent.showEmpty();
    }

    /**
     * Only the see-more row is given this listener, so a click posts a TabIndex event carrying
     * this type's tabIndex on the default EventBus.
     */
    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new TabIndex(getSearchType().tabIndex));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The Unbinder is nulled after use because unbinding a second time throws.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * The page is raised before loading, so the first load-more after showData asks for page 1.
     */
    @Override
    public void onLoadMoreRequested() {
        page++;
        loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before initViews, which uses the bound views.
        unbinder = ButterKnife.bind(this, view);
        initViews();
    }

    protected boolean isInSummary() {
        return getParentFragment() instanceof SearchResultSummaryFragment;
    }

    protected String getSeeMoreText() {
        String text = "查看更多";
        if (getSearchType() == SearchType.STOCK) {
            text = "查看更多股票";
        } else if (getSearchType() == SearchType.BK) {
            text = "查看更多板块";
        } else if (getSearchType() == SearchType.NEWS) {
            text = "查看更多资讯";
        }
        return text;
    }

    /**
     * Load-more is off under both summary and search-home parents.
     */
    protected boolean canLoadMore() {
        return !(getParentFragment() instanceof SearchResultSummaryFragment) && !(getParentFragment() instanceof SearchHomeFragment);
    }

    /**
     * Reads the keyword from the parent fragment, or returns an empty string when the parent is of
     * neither known type.
     */
    protected String getSearchKeyword() {
        if (getParentFragment() instanceof SearchResultMainFragment) {
            return ((SearchResultMainFragment) getParentFragment()).getKeyword();
        } else if (getParentFragment() instanceof SearchResultSummaryFragment) {
            return ((SearchResultSummaryFragment) getParentFragment()).getKeyword();
        }
        return "";
    }

    /**
     * Requests the current page of 30 rows for this type and category, and handles the result on
     * the main thread.
     */
    protected void loadData() {
        String keyword = getSearchKeyword();
        this.searchRepository.querySearchResult(getSearchType(), keyword, page, 30, getCategory())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber() {
                    public void handleResult(Result<SearchResult> t) {
                        List list;
                        // Once the view is destroyed the bound fields are null, so a late response
                        // is dropped.
                        if (getView() == null) {
                            return;
                        }
                        // A non-zero code shows the error state; a null Result or missing data
                        // ends load-more.
                        if (null != t && t.code != 0) {
                            showError();
                            return;
                        }

                        // A null Result or null data goes through appendData(null), which ends
                        // load-more.
                        if (t == null || t.data == null) {
                            appendData(null);
                            return;
                        }
                        switch (getSearchType()) {
                            case STOCK:
                                list = t.data.getFDStocks();
                                break;
                            case BK:
                                list = t.data.getPlate();
                                break;
                            case NEWS:
                                list = t.data.getNews();
                                break;
                            default:
                                return;
                        }
                        appendData(list);
                    }

                    // Each emission is cast to Result and passed to handleResult.
                    @Override
                    public void onNext(Object o) {
                        handleResult((Result) o);
                    }
                });
    }


}
