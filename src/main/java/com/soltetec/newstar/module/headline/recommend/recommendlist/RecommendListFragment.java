/*
 * Shows a paged list of recommended articles or videos for one headline type, which is stored in
 * the fragment arguments and read in onCreate. On first visibility it asks RecommendListPresenter
 * for a fresh list. The RecommendListView callbacks here (showItems, appendItems, showError, foot
 * loading and no-more) apply results to a ProgressContent and a RecyclerView backed by
 * RecommendListAdapter. The adapter reports taps and play requests through the listener
 * interfaces, which open detail screens, log analytics events or ask the presenter for a video
 * URL. Scrolling near the end loads the next page, guarded by the loadingMore flag that
 * hideFootLoading clears, and EventBus events refresh the list or pass back presses to the
 * adapter.
 */
package com.soltetec.newstar.module.headline.recommend.recommendlist;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.domain.DomainManager;
import com.nortevio.ngt.player.YtxPlayerView;
import com.nortevio.ytxemotionkeyboard.util.StringUtils;
import com.lorneza.trade.d.AppInfo;
import com.soltetec.newstar.module.course.opinion.free.FreeOpinionListActivity;
import com.soltetec.newstar.module.headline.HeadlineApi;
import com.soltetec.newstar.module.headline.detail.PublisherActivity;
import com.soltetec.newstar.module.headline.detail.VideoDetailActivity;
import com.soltetec.newstar.module.home.event.HomePlaceholder;
import com.soltetec.newstar.module.home.headline.column.HeadlineType;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;
import com.soltetec.newstar.provider.event.QuoteMarker;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.widget.FixedRecycleView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.domain.config.PageType;
import com.sina.ggt.httpprovider.data.RecommendColum;
import com.sina.ggt.httpprovider.data.RecommendInfo;
import com.sina.ggt.httpprovider.data.RecommendVideoUrl;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecommendListFragment extends NBLazyFragment<RecommendListPresenter> implements
        RecommendListAdapter.OnRecommendActionListener, RecommendListView, RecommendListAdapter.OnVideoPlayListener {
    @BindView(R.id.pc)
    ProgressContent progressContent;
    @BindView(R.id.rv)
    FixedRecycleView recycleView;

    /**
     * Created in setupViews; onVisible, onInvisible and onDestroy call it without a null check, so
     * they rely on the view having been created first.
     */
    private RecommendListAdapter adapter;

    /**
     * Headline type code from the "type_key" argument; compared with HOME_NEWS_DISCOVERY to choose
     * the adapter mode, the placeholder count and the article_type analytics value, and passed to
     * every list load.
     */
    private String type;
    /**
     * True between onVisible and onInvisible. Refresh events are ignored while it is false.
     */
    private boolean resumed = false;
    /**
     * 当前是否正在加载更多
     */
    private boolean loadingMore = false;

    /**
     * Only the type code is stored, under the same "type_key" that onCreate reads back.
     */
    public static RecommendListFragment newInstance(HeadlineType type) {
        RecommendListFragment fragment = new RecommendListFragment();
        Bundle args = new Bundle();
        args.putString("type_key", type.getCode());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public RecommendListPresenter createPresenter() {
        // The presenter comes from createRecommendListPresenter, which builds it with a new HeadlineApi.
        return createRecommendListPresenter();
    }

    @Override
    public void onAuthorClicked(RecommendInfo info) {
        // Opens the author's publisher page, tagged with the same "home_zx" source string the
        // analytics events use.
        PublisherActivity.start(getActivity(), info.author.id, info.author.name, "home_zx");
    }

    @Override
    public void onArticleClicked(RecommendInfo info) {
        // Stays empty for logged-out users. The token goes into the page intent only; the tracked
        // link always carries an empty token.
        String token = "";
        if (UserHelper.getInstance().isLogin()) {
            token = UserHelper.getInstance().getToken();
        }
        //跳转资讯
        startActivity(WebViewActivityUtil.createRecommendArticleIntent(getActivity(), "文章",
                info.newsId, token, type));
        //数据采集 浏览文章
        String columnName = "";
        String columnCode = "";
        // Only the first column is reported; with no columns or a null first entry, both column
        // fields stay empty strings.
        if (info != null && info.columnBeans != null && info.columnBeans.size() > 0 && info.columnBeans.get(0) != null) {
            RecommendColum recommendColum = info.columnBeans.get(0);
            columnName = recommendColum.name;
            columnCode = recommendColum.code;
        }
        // article_type is "find" for the discovery type and "vedio" for any other; article_link
        // fills the RECOMMEND_ARTICLE domain pattern with the news id, a token, the app version
        // code and the type.
        new SensorsDataHelper.SensorsDataBuilder().withEventName("view_article")
                .withParam("view_artcile_source", "home_zx")
                .withParam("article_type", type.equals(HeadlineType.HOME_NEWS_DISCOVERY.getCode()) ? "find" : "vedio")
                .withParam("article_id", info.newsId)
                .withParam("article_title", info.title)
                .withParam("publisher_id", info.author.id)
                .withParam("publisher_name", info.author.name)
                .withParam("column_name", columnName)
                .withParam("column_id", columnCode)
                .withParam("article_link", String.format(DomainManager.getDomain(PageType.RECOMMEND_ARTICLE),
                        info.newsId, "", String.valueOf(AppInfo.getVersionCode()), type))
                .track();
    }

    @Override
    public void onVideoTapped(RecommendInfo info) {
        ((RecommendListPresenter) presenter).loadNewsDetail(getActivity(), info.newsId);
    }

    @Override
    public void onPlayVideo(RecommendInfo info, int position, YtxPlayerView view) {
        // Items without attribute data cannot be played.
        if (info.attribute == null) {
            return;
        }
        // A URL is requested only when videoSource is not "1"; for "1" this method does nothing.
        // videoSource must be non-null here or equals throws.
        if (!info.attribute.videoSource.equals("1")) {
            ((RecommendListPresenter) presenter).loadVideoUrl(info, position, view);
        }
    }

    @Override
    public void onVideoUrlReady(RecommendVideoUrl url, int position, YtxPlayerView view) {
        // Plays url.url in the given player view at the given position through the adapter.
        adapter.playVideo(view, position, url.url);
    }

    @Override
    public void onColumnClicked(String title, String code) {
        // A column with an empty title opens nothing, whatever its code.
        if (!StringUtils.isEmpty(title)) {
            getActivity().startActivity(FreeOpinionListActivity.companion.newIntent(
                    getActivity(),
                    title,
                    code,
                    "home_zx"));
        }
    }

    @Override
    public void showItems(List<RecommendInfo> items) {
        // The view fields are set to null on unbind, so results that arrive after the view is gone
        // are dropped instead of crashing.
        if (items == null || recycleView == null || adapter == null) {
            return;
        }
        // false marks these as real items, unlike the placeholders set with true in setupViews;
        // the list then jumps back to the top.
        adapter.setItems(items, false);
        recycleView.scrollToPosition(0);
    }

    @Override
    public void appendItems(List<RecommendInfo> items) {
        if (items == null || adapter == null) {
            return;
        }
        // Adds a page after the current items without scrolling.
        adapter.appendItems(items);
    }

    @Override
    public void onVideoTitleClicked(RecommendInfo info) {
        Intent intent = new Intent(getContext(), VideoDetailActivity.class);
        intent.putExtra("news_info", info);
        startActivity(intent);
        //数据采集 观看视频
        new SensorsDataHelper.SensorsDataBuilder()
                .withEventName("view_video")
                .withParam("video_id", info.newsId)
                .withParam("video_title", info.title)
                .withParam("video_link", info.attribute == null ? "" : info.attribute.videoSource)
                .withParam("watch_vedio_source", "home_zx")
                .withParam("publisher_id", info.author.id)
                .withParam("publisher_name", info.author.name)
                .track();
    }

    @Override
    public void showRefreshing() {
        if (progressContent == null) {
            return;
        }
        progressContent.showProgress();
    }

    @Override
    public void showContent() {
        if (progressContent == null) {
            return;
        }
        progressContent.showContent();
    }

    @Override
    public void showError() {
        if (progressContent == null) {
            return;
        }
        progressContent.showError();
    }

    @Override
    public void showNoMore(boolean visible) {
        // The no-more footer is a row inside the RecyclerView, so it is missing when that row is
        // not laid out; then nothing is shown.
        if (getNoMoreView() == null) {
            return;
        }
        // INVISIBLE keeps the footer's space in the layout while hidden.
        getNoMoreView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showFootLoading() {
        if (getFootLoadingView() == null) {
            return;
        }
        getFootLoadingView().setVisibility(View.VISIBLE);
        // The drawable is reset on each call and cast to AnimationDrawable, so anim_drop_loading
        // must be an animation list; start is skipped if it already runs.
        getFootLoadingView().setImageResource(com.soltetec.newstar.R.drawable.anim_drop_loading);
        AnimationDrawable drawable = (AnimationDrawable) getFootLoadingView().getDrawable();
        if (!drawable.isRunning()) {
            drawable.start();
        }
    }

    @Override
    public void hideFootLoading() {
        // Cleared before the null check, so a later scroll can request the next page even when the
        // footer view is not found; no other shown method sets it back to false.
        loadingMore = false;
        if (getFootLoadingView() == null) {
            return;
        }
        Drawable drawable = getFootLoadingView().getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable.isRunning()) animationDrawable.stop();
        }
        getFootLoadingView().setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        ((RecommendListPresenter) presenter).loadNewsList(true, type);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        resumed = true;
        // Forwards the visibility change to the adapter.
        adapter.onResume();
    }

    @Subscribe
    public void homeRefreshEvent(HomePlaceholder event) {
        if (resumed) {
            refreshNewsList();
        }
    }

    @Subscribe
    public void onExitBackEvent(QuoteMarker event) {
        if(adapter!=null){
            // Passes the back press on to the adapter; the adapter is null if the view was never
            // created.
            adapter.onBackPressed();
        }
    }


    @Override
    protected void onInvisible() {
        super.onInvisible();
        resumed = false;
        adapter.onPause();
    }

    public RecommendListPresenter createRecommendListPresenter() {
        return new RecommendListPresenter(new HeadlineApi(), this);
    }

    /**
     * Public entry for a full reload, also used by homeRefreshEvent; does nothing before the
     * presenter exists.
     */
    public void refreshNewsList() {
        //刷新
        if (presenter != null){
            ((RecommendListPresenter) presenter).loadNewsList(true,type);
        }
    }

    @Override
    public void showLoading() {
        //开始刷新
        if (progressContent == null) {
            return;
        }
        // Same result as showRefreshing: both show the progress state.
        progressContent.showProgress();
    }

    private List<RecommendInfo> buildPlaceholders() {
        List<RecommendInfo> placeholders = new ArrayList<>();
        // Two empty items for the discovery type, six for any other type; they fill the list until
        // showItems sets real items.
        if (type.equals(HeadlineType.HOME_NEWS_DISCOVERY.getCode())) {
            for (int i = 0; i < 2; i++) {
                placeholders.add(new RecommendInfo());
            }
        } else {
            for (int i = 0; i < 6; i++) {
                placeholders.add(new RecommendInfo());
            }
        }
        return placeholders;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // type is read before super.onCreate, so it is already set when the base class's onCreate
        // runs.
        if (getArguments() != null) {
            type = getArguments().getString("type_key");
        }
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime and unregistered in onDestroy, so events can
        // arrive while the view is gone; the handlers guard for that.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(com.soltetec.newstar.R.layout.fragment_recommend_list, container, false);
        // Fills progressContent and recycleView through RecommendListFragment_ViewBinding;
        // setupViews in onViewCreated needs both.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on adapter having been created in setupViews.
        adapter.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    /**
     * 初始化View
     */
    private void setupViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(layoutManager);
        // The adapter mode is "adapter_type_all" for the discovery type and "adapter_type_video"
        // otherwise.
        adapter = new RecommendListAdapter(getActivity(), type.equals(HeadlineType.HOME_NEWS_DISCOVERY.getCode()) ? "adapter_type_all" : "adapter_type_video");
        adapter.setPlayListener(this);
        adapter.setActionListener(this);
        recycleView.setAdapter(adapter);
        adapter.setItems(buildPlaceholders(), true);
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // A page is requested only when the scroll comes to rest, no request is pending
                // here or in the adapter, the list is not empty and the last visible row is at
                // most two from the end. Example: with 20 items, last visible position 18 gives 20
                // - 18 = 2 and loads; position 17 gives 3 and does not.
                if (!loadingMore && recycleView.getAdapter() != null && recycleView.getAdapter().getItemCount() > 0) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !adapter.isLoading) {
                        //距离底部不超过两条时加载更多
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int position = linearLayoutManager.findLastVisibleItemPosition();
                        if (recycleView.getAdapter().getItemCount() - position <= 2) {
                            ((RecommendListPresenter) presenter).loadNewsList(false, type);
                            // Set after the request, so further idle scrolls are ignored until
                            // hideFootLoading clears it.
                            loadingMore = true;
                        }
                    }
                }
            }
        });
        //点击重试时重新加载
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onErrorClick() {
                // Retry switches ProgressContent back to loading and reloads the first page.
                progressContent.startLoading();
                ((RecommendListPresenter) presenter).loadNewsList(true, type);
            }

            // Taps on the empty state are ignored.
            @Override
            public void onEmptyClick() {
            }
        });
    }

    private ImageView getFootLoadingView() {
        if (recycleView == null) {
            return null;
        }
        // Searches the RecyclerView's child views; returns null when the footer row is not laid
        // out, which callers treat as nothing to do.
        return recycleView.findViewById(com.soltetec.newstar.R.id.iv_refresh_foot);
    }

    private LinearLayout getNoMoreView() {
        if (recycleView == null) {
            return null;
        }
        return recycleView.findViewById(com.soltetec.newstar.R.id.ll_no_more_container);
    }
}
