/*
 * Base list screen for a stock's news or announcements, which subclasses fill by supplying
 * resetPaging and loadNextPage. It holds the quotation from its arguments, a RecyclerView with its
 * adapter, and a ProgressContent that switches between loading, content, empty and error. It also
 * keeps the paging state the subclass updates. A load starts when the fragment becomes visible
 * with an empty list, when the error view is tapped, or when scrolling stops near the end. Hiding
 * the fragment cancels requests in flight. The footer spinner and no-more-data row are found by id
 * inside the list, so they only change when those rows are attached.
 */
package com.soltetec.newstar.module.quote.detail.individual;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.Quotation;
import com.soltetec.newstar.module.quote.detail.adapter.NewSmartChooseAdapter;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;
import com.sina.ggt.httpprovider.data.OptionalNews;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.List;

import rx.Subscription;

/**
 * 个股-新闻、公告
 */

public abstract class NewsSmartChooseFragment extends NBLazyFragment implements NewSmartChooseAdapter.OnNewsClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    /**
     * Created in initRecyclerView; the visibility and scroll callbacks null-check it.
     */
    NewSmartChooseAdapter adapter;
    /**
     * "announcements" labels opened items 公告; any other value labels them 新闻.
     */
    protected String category;
    protected Quotation quotation;
    protected int pageIndex;
    /**
     * Null or empty means the next load is the first page; a subclass sets it after each page.
     */
    protected String pageCursor;
    protected Subscription newsSubscription;
    protected Subscription scrollSubscription;
    /**
     * True while a later page is loading; the scroll listener starts no load while it is set.
     */
    protected boolean loadingMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.soltetec.newstar.R.layout.fragment_news_smart_choose, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must carry a Quotation under "quotation_data". Paging state is reset before
        // initRecyclerView creates the adapter that appendNews relies on.
        quotation = getArguments().getParcelable("quotation_data");
        resetPaging();
        initRecyclerView();
        // Only the error state retries. The cursor is unchanged after a failure, so the same page
        // is requested again.
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onEmptyClick() {

            }

            @Override
            public void onErrorClick() {
                loadNextPage();
            }
        });
    }

    @Override
    public void onNewsClick(OptionalNews news) {
        // The label passed to the web view depends only on category, so a subclass must set
        // category in resetPaging before any item is clicked.
        getActivity().startActivity(WebViewActivityUtil.createSmartNewsIntent(getActivity(),news, TextUtils.equals("announcements",category)?"公告":"新闻"));
        new SensorsDataHelper.SensorsDataBuilder().withTitle("个股详情页")
                .withEventName("新闻智选-标题名称")
                .withParam("newsTitle",news.title)
                .track();
    }

    protected abstract void resetPaging();

    protected void showError() {
        progressContent.showError();
    }

    /**
     * Rows are appended to the adapter and the content state replaces any loading or empty view.
     */
    protected void appendNews(List<OptionalNews> newsList) {
        adapter.addNews(newsList);
        showNewsContent();
    }
    protected void showNewsContent() {
        progressContent.showContent();
    }

    protected void showLoading() {
        progressContent.showLoading();
    }

    protected void showEmpty() {
        progressContent.showEmpty();
    }

    protected void initRecyclerView() {
        // 列表滚动停止且接近底部时加载更多
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewSmartChooseAdapter();
        adapter.setOnNewsClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The item-count check leaves the first page to onVisible. For example, with 20
                // items and the last visible position at 18, the gap is 2 and a load starts; at
                // position 17 the gap is 3 and nothing happens.
                if (!loadingMore && adapter != null && adapter.getItemCount() > 0) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int gap = adapter.getItemCount() - ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        if(gap <= 2){
                            loadNextPage();
                        }
                    }
                }
            }
        });
    }

    abstract void loadNextPage();

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reloads only while the list is empty, so coming back to a fragment that already shows
        // rows does not refetch.
        if (adapter != null && adapter.getItemCount() == 0) {
            loadNextPage();
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // A request cancelled here delivers no result; showing the fragment again reloads only if
        // the list is still empty.
        // A page still in flight is cancelled, so its footer and loadingMore are reset for the next scroll.
        if (newsSubscription != null && !newsSubscription.isUnsubscribed()) {
            loadingMore = false;
            hideLoadingFoot();
        }
        unsubscribeIfActive(newsSubscription);
        unsubscribeIfActive(scrollSubscription);
    }

    /**
     * Does nothing for null or already finished subscriptions.
     */
    protected void unsubscribeIfActive(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    protected void showLoadingFoot() {
        showFootLoading();
    }

    protected void hideLoadingFoot() {
        hideFootLoading();
    }

    /**
     * Returns early when the footer row is not attached to the list, for example when it has not
     * been scrolled into view.
     */
    protected void showFootLoading() {
        if (getFootImageView() == null) {
            return;
        }
        getFootImageView().setVisibility(View.VISIBLE);
        // Each call sets the drawable again, then starts it only if it is not already running. The
        // cast requires anim_drop_loading to be an animation drawable.
        getFootImageView().setImageResource(com.soltetec.newstar.R.drawable.anim_drop_loading);
        AnimationDrawable footAnimation = (AnimationDrawable) getFootImageView().getDrawable();
        if (!footAnimation.isRunning()) {
            footAnimation.start();
        }
    }

    protected void hideFootLoading() {
        if (getFootImageView() == null) {
            return;
        }
        Drawable footImageDrawable = getFootImageView().getDrawable();
        if (null != footImageDrawable) {
            if (footImageDrawable instanceof AnimationDrawable) {
                AnimationDrawable footAnimation = (AnimationDrawable) footImageDrawable;
                if (footAnimation.isRunning()) {
                    footAnimation.stop();
                }
            }
        }
        // INVISIBLE rather than GONE keeps the footer row's space in the list.
        getFootImageView().setVisibility(View.INVISIBLE);
    }


    protected ImageView getFootImageView() {
        // findViewById searches only the rows currently attached to the RecyclerView, so this
        // returns null when the footer row is off screen.
        View v = recyclerView.findViewById(com.soltetec.newstar.R.id.iv_refresh_foot);
        return null == v ? null : (ImageView) v;
    }

    protected void showNoMoreData() {
        // If the row is not attached, the marker is not shown.
        View nmdView = recyclerView.findViewById(com.soltetec.newstar.R.id.rl_no_more_data);
        if (null != nmdView) {
            nmdView.setVisibility(View.VISIBLE);
        }
    }
}
