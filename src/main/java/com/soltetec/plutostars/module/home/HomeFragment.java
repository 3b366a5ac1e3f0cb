/*
 * Home screen fragment that shows a live-room card, a strategy section (title tabs above a stock
 * list with live change percentages) and a paged VIP video list with inline playback.
 * onViewCreated wires the adapters, the refresh header and the player. The first visible moment
 * and each pull-to-refresh call onDragBackArea, which asks HomePresenter for the live room, the
 * strategies and the ring list, and results come back through the HomeView methods. Showing a
 * strategy rebuilds the shared stocks and strategyContents lists and restarts a single quote
 * subscription, whose StockPosition events arrive over EventBus and update the percentages.
 * onPause stops the quotes and pauses a playing video, and onResume resubscribes and resumes
 * playback.
 */
package com.soltetec.plutostars.module.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.domain.DomainManager;
import com.nortevio.logutil.LogUtil2;
import com.nortevio.ngt.player.YtxPlayerView;
import com.nortevio.ngt.player.PlayerManager;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.ListenerGroup;
import com.lorneza.socketprovider.QuoteRequests;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.live.LiveActivity;
import com.soltetec.newstar.module.quotation.optional.news.PushMessageCenterActivity;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;
import com.soltetec.newstar.provider.event.StockPosition;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.util.StockUtils;
import com.soltetec.newstar.support.widget.FixedRecycleView;
import com.soltetec.newstar.support.widget.HeaderRefreshView;
import com.soltetec.newstar.support.widget.MarqueeTextView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.RoundedImageView;
import com.soltetec.newstar.support.widget.adapterHelper.RefreshLoadMoreView;
import com.soltetec.plutostars.R;
import com.soltetec.plutostars.module.base.fragment.NBBaseLazyFragment;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.plutostars.module.watch.PlayCallback;
import com.soltetec.plutostars.module.watch.PlayInfo;
import com.soltetec.plutostars.module.watch.RingAdapter;
import com.soltetec.superstar.login.onekey.OneKeyLoginHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.httpprovider.data.ring.RingBean;
import com.sina.ggt.httpprovider.data.ring.RingColumnBean;
import com.sina.ggt.httpprovider.data.ring.RingVideoUrlData;
import com.sina.ggt.httpprovider.data.strategy.StrategyBean;
import com.sina.ggt.httpprovider.data.strategy.StrategyContent;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

public class HomeFragment extends NBBaseLazyFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, HomeView, PlayCallback {

    /**
     * Pull-to-refresh container; initRefresh sets its header and listener, and finishRefresh stops
     * its spinner.
     */
    @BindView(R.id.nsv_root_view)
    SmartRefreshLayout rootView;
    @BindView(R.id.progress_content)
    ProgressContent progressContent;

    /***直播-标题**/
    @BindView(R.id.tv_live_name)
    MarqueeTextView tvLiveName;
    /**直播状态**/
    @BindView(R.id.tv_live_statu)
    TextView tvLiveStatu;
    @BindView(R.id.tv_live_introduction)
    TextView tvLiveIntroduction;
    /**直播背景图片**/
    @BindView(R.id.tv_live_teacher_bg)
    RoundedImageView tvLiveTeacherBg;

    //布告利润展示
    /**布告利润点击查看**/
    @BindView(R.id.ll_strategy_profit_look)
    LinearLayout strategyProfitLook;
    @BindView(R.id.lv_strategy_profit)
    FixedRecycleView strategyProfitView;//利润数据
    @BindView(R.id.lv_strategy_profit_title_line)
    View strategyProfitTitleLine;//指标与布告之间的分割线
    @BindView(R.id.lv_strategy_profit_title)
    FixedRecycleView strategyProfitTitleView;//指标

    /**
     * The highlighted strategy. showStrategyList sets it to the first entry and title clicks
     * replace it. Its strategy id builds the web-view intent for row clicks and for the look link.
     */
    StrategyBean selectedStrategy;

    /***布告、指标***/
    BlanketStrategyAdapter strategyAdapter;
    BlanketStrategyTitleAdapter strategyTitleAdapter;
    /**
     * Backs strategyAdapter: this same list object is passed to setNewData, then changed by
     * showStrategyProfit and onStockEvent.
     */
    List<StrategyContent> strategyContents;
    /**
     * Starts empty and is replaced by the list given to showStrategyList. Title clicks clear the
     * selected flag on every entry.
     */
    List<StrategyBean> strategyBeans;

    //VIP视频
    @BindView(R.id.lv_strategy_vip)
    FixedRecycleView rlStrategyVip;
    RingAdapter ringAdapter;
    /**
     * Paging state for the VIP video column, passed to every loadRingList call. A refresh resets
     * its page to 1 and its data to empty.
     */
    RingColumnBean ringColumn = new RingColumnBean("", "", "Agzhn.VIPshp",0,"",0,"","","","","",0,0,0,"",false,1,new ArrayList(0));

    /**
     * Quote keys built from the shown strategy's rows; subscribeStocks does nothing while this is
     * null or empty.
     */
    private List<Stock> stocks;
    private Stock stock;
    /**
     * The one quote subscription kept alive; it is stopped on pause and before each new
     * subscription starts.
     */
    private com.lorneza.socketprovider.ListenerGroup stockSubscription;
    private PlayerManager videoPlayer;
    private YtxPlayerView playerView;
    /**
     * Set by onPause only when it actually paused playback, so onResume restarts only a video that
     * had been playing.
     */
    private boolean resumeVideoOnResume = false;

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        // The check avoids the exception EventBus throws on a second register when the view is
        // recreated for the same fragment instance; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One listener serves strategyAdapter, strategyTitleAdapter and ringAdapter. The item type and
     * adapter type pick the branch, so a ring item click matches neither branch and does nothing.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(adapter.getItem(position) instanceof StrategyContent && adapter instanceof BlanketStrategyAdapter){
            if(selectedStrategy!=null &&selectedStrategy.getStrategyId()!=null){
                startActivity(WebViewActivityUtil.createIntegratedStrategyIntent(getActivity(),selectedStrategy.getStrategyId()));
            }
        }else if(adapter.getItem(position) instanceof StrategyBean && adapter instanceof BlanketStrategyTitleAdapter){
            selectedStrategy = (StrategyBean) adapter.getItem(position);
            // Clearing every flag before setting the chosen one leaves only the clicked tab
            // selected. notifyDataSetChanged then rebinds all tabs with the new styles.
            for(StrategyBean bean : strategyBeans){
                bean.setSelected(false);
            }
            selectedStrategy.setSelected(true);
            // Rebuilds the stock rows and the quote subscription for the newly chosen strategy.
            showStrategyProfit(selectedStrategy);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests a page only while load more is on; enableLoadMore and disableLoadMore switch it
        // after each page.
        if (ringAdapter.isLoadMoreEnable()) {
           ((HomePresenter) presenter).loadRingList(ringColumn);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Quotes stop while the fragment is paused, and onResume subscribes again with the same
        // stocks list.
        cancelStockSubscription();
        try {
            // A playing video is paused whether or not an inline player view is attached.
            if (videoPlayer != null) {
                if (videoPlayer.isPlaying()) {
                    videoPlayer.pausePlayer();
                    resumeVideoOnResume = true;
                }
            }
        } catch (Exception e) {
            LogUtil2.error(e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // subscribeStocks returns at once until showStrategyProfit has filled stocks.
        subscribeStocks();
        try {
            if (videoPlayer != null) {
                if (resumeVideoOnResume) {
                    playVideo();
                    resumeVideoOnResume = false;
                }
            }
        } catch (Exception e) {
            LogUtil2.error(e.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockEvent(StockPosition stockEvent) {
        for (StrategyContent item : strategyContents) {
            if (StockUtils.isSameStock(stockEvent, item.getStock())) {
                item.setStock(stockEvent.stock);
                updatePercentage(item);
                break;
            }
        }
        strategyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayInfo(PlayInfo playInfo) {
        // hideLoading returns the visibility flag kept by the base class, so player callbacks are
        // ignored while the fragment is not visible.
        if(!hideLoading()){
            return;
        }
        // A not-ready item that carries a player view starts inline playback; any other callback
        // toggles that item's collection state.
        if (!playInfo.ready && playInfo.player != null) {
            // One PlayerManager serves every item, so the video already playing is paused before
            // the player moves to the new view.
            if (playerView != null && videoPlayer != null && videoPlayer.isPlaying()) {
                videoPlayer.pausePlayer();
            }
            playerView = playInfo.player;
            videoPlayer.setPlayerView(playerView);
            //获取播放地址
            String vodPlayUrl = playInfo.ring.getNewsBean().getMedias().get(0).getAddress();
            ringAdapter.setViewHidden(playInfo.view, true);
            if (!TextUtils.isEmpty(vodPlayUrl)) {
                // The stored address is URL-decoded and trimmed before use.
                videoPlayer.setUrl(URLDecoder.decode(vodPlayUrl).trim());
                playVideo();
            } else {
                //需要重新获取播放地址
                HttpApiFactory.getNewStockApi().getVideoUrl(
                    playInfo.ring.getNewsBean().getMedias().get(0).getVideoType(), playInfo.ring.getNewsBean().getMedias().get(0).getNewsCode())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NBSubscriber<RingVideoUrlData>() {
                        @Override
                        public void onNext(RingVideoUrlData data) {
                            // The fetched URL gets the same decode and trim, and playback starts
                            // only when this onNext delivers it.
                            videoPlayer.setUrl(URLDecoder.decode(data.getData().getUrl()).trim());
                            playVideo();
                        }
                    });
            }
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ringAdapter.toggleCollection((RelativeLayout) playInfo.view, playInfo.ring);
                }
            });
        }
    }

    /**
     * True only for a room that is not a text live and has a video address; showLiveRoom uses it
     * to label the card as live or replay.
     */
    private boolean hasLiveVideo(NewLiveRoom room) {
        return room != null && !room.isTextLive() && !TextUtils.isEmpty(room.getVideo());
    }

    /**
     * testMode picks between two fixed room ids; both the data load and the live-room click use
     * this method, so they always name the same room.
     */
    public static String getLiveRoomId() {
        return DomainManager.testMode ? "R10000552" : "R10000051";
    }

    private void initVideoPlayer() {
        videoPlayer = new PlayerManager(getActivity());
        // With auto-play off, nothing plays until playVideo is called from onPlayInfo or onResume.
        videoPlayer.setAutoPlay(false);
        videoPlayer.setErrorMessage("播放异常，请检查网络或稍后重试");
        videoPlayer.setShowErrorToast(true);
    }



    private void cancelStockSubscription() {
        if (stockSubscription != null) {
            stockSubscription.stop();
        }
    }

    private void subscribeStocks() {
        if (stocks == null || stocks.size() == 0) {
            return;
        }
        // Stopping the old subscription first keeps only one quote stream running.
        if (stockSubscription != null) {
            stockSubscription.stop();
        }
        stockSubscription = QuoteRequests.buildSubscribeAllList(stocks);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both lists must exist before any presenter result arrives, because showStrategyProfit
        // and onStockEvent use them without null checks.
        strategyContents = new ArrayList<>();
        strategyBeans = new ArrayList<>();

        initRefresh();

        // onPlayInfo calls videoPlayer without a null check, so the player is built here before
        // the ring adapter can send callbacks.
        initVideoPlayer();

        //布告Item
        strategyTitleAdapter = new BlanketStrategyTitleAdapter();
        strategyProfitTitleView.setAdapter(strategyTitleAdapter);
        strategyProfitTitleView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        strategyTitleAdapter.setOnItemClickListener(this);

        strategyAdapter = new BlanketStrategyAdapter();
        strategyProfitView.setAdapter(strategyAdapter);
        strategyProfitView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        strategyAdapter.setOnItemClickListener(this);

        //VIPItem
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        ringAdapter = new RingAdapter();
        ringAdapter.liveClick = this;
        rlStrategyVip.setAdapter(ringAdapter);
        ringAdapter.setLoadMoreView(new RefreshLoadMoreView());
        ringAdapter.setOnLoadMoreListener(this, rlStrategyVip);
        // Load more starts off, and enableLoadMore turns it on.
        ringAdapter.setEnableLoadMore(false);
        rlStrategyVip.setLayoutManager(manager);
        ringAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        onDragBackArea();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The call is only forwarded; the base class still records the flag that hideLoading
        // returns.
        super.onVisibilityChanged(visible);
    }

    private void initRefresh() {
        rootView.setRefreshHeader(new HeaderRefreshView(getActivity()));
        rootView.setEnableHeaderTranslationContent(true);
        rootView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Paging is reset before everything reloads, so the ring list is fetched again
                // from page 1.
                ringColumn.setPageNo(1);
                ringColumn.setData(new ArrayList(0));
                onDragBackArea();
            }
        });
    }

    @Override
    public FragmentPresenter createPresenter() {
        return createHomePresenter();
    }

    public HomePresenter createHomePresenter() {
        // The presenter gets its model and this fragment as its HomeView, and onDragBackArea and
        // onLoadMoreRequested cast presenter back to HomePresenter.
        return new HomePresenter(new StrategyModel(), this);
    }

    @Override
    public void showLiveRoom(NewLiveRoom info){
        tvLiveName.setText(info.getTitle());
        tvLiveName.setMarqueeEnable(true);
        // The request is bound to the application instance, not to this fragment, and the default
        // live image shows while loading and on error.
        Glide.with(NBApplication.getInstance()).load(info.getVideoCover())
                .apply(new RequestOptions().placeholder(R.mipmap.home_default_video_live)
                        .error(R.mipmap.home_default_video_live))
                .into(tvLiveTeacherBg);
        tvLiveStatu.setText(hasLiveVideo(info)?"直播中":"回放中");
        tvLiveIntroduction.setText(info.getIntroduction());
    }

    /**
     * Runs the three home loads: the live room for getLiveRoomId, the strategies, and the ring
     * list with the current ringColumn.
     */
    protected void onDragBackArea() {
        ((HomePresenter) presenter).loadLiveRoom(HomeFragment.getLiveRoomId());
        ((HomePresenter) presenter).loadStrategy();
        ((HomePresenter) presenter).loadRingList(ringColumn);
    }

    protected void playVideo() {
        videoPlayer.play();
    }

    /**
     * Missing statistics or quote parts fall back to 0. For example, a previous close of 10.00 and
     * a last price of 10.25 give a 2.50 percent rise formatted to two decimals;
     * BlanketStrategyAdapter later strips the sign and '%' and colours the row.
     */
    protected void updatePercentage(StrategyContent stock) {
        float preClose = stock.getStock() != null && stock.getStock().statistics != null
                ? (float) stock.getStock().statistics.preClosePrice : 0f;
        float price = stock.getStock() != null && stock.getStock().dynaQuotation != null
                ? (float) stock.getStock().dynaQuotation.lastPrice : 0f;
        stock.setPercentage(QuotationFormatter.formatChangePercent(price, preClose, 2));
    }


    @Override
    public void finishRefresh() {
        rootView.finishRefresh();
    }


    @Override
    public void showError() {
        progressContent.showError();
        finishRefresh();
    }


    @Override
    public void showContent() {
        progressContent.showContent();
        finishRefresh();
    }




    /**
     * Unlike showError, showContent and showEmpty, this leaves the refresh header running.
     */
    @Override
    public void showLoading() {
        progressContent.showProgress();
    }

    @Override
    public void showEmpty() {
        progressContent.showEmpty();
        finishRefresh();
    }

    @Override
    public void disableLoadMore() {
        ringAdapter.setEnableLoadMore(false);
        // Turns paging off and marks the ring list as having no further pages.
        ringAdapter.loadMoreEnd();
    }

    @Override
    public void enableLoadMore() {
        ringAdapter.setEnableLoadMore(true);
        ringAdapter.loadMoreComplete();
    }

    @Override
    public void showRingList(List<RingBean> ringBeans, boolean isLoadMore) {
        if (isLoadMore) {
            ringAdapter.addData(ringBeans);
        } else {
            // setNewData may reset the adapter's load-more state, so the flag is saved before the
            // call and restored after it.
            boolean enableLoadMore = ringAdapter.isLoadMoreEnable();
            ringAdapter.setNewData(ringBeans);
            ringAdapter.setEnableLoadMore(enableLoadMore);
        }
    }

    @Override
    public void showStrategyList(List<StrategyBean> strategyList) {
        // The field is replaced even when the list is empty, and the title adapter gets this same
        // list, so title clicks change the beans that are on screen.
        strategyBeans = strategyList;
        if(strategyList==null || strategyList.size()==0){
            strategyProfitTitleView.setVisibility(View.GONE);
            strategyProfitTitleLine.setVisibility(View.GONE);
            strategyProfitView.setVisibility(View.GONE);
            strategyProfitLook.setVisibility(View.GONE);
        }else {
            // The first strategy is selected by default. With exactly one strategy, only its rows
            // show, and the tabs, divider and look link are hidden.
            selectedStrategy = strategyList.get(0);
            selectedStrategy.setSelected(true);
            showStrategyProfit(strategyList.get(0));
            if(strategyList.size()>1){
                strategyProfitTitleView.setVisibility(View.VISIBLE);
                strategyProfitTitleLine.setVisibility(View.VISIBLE);
                strategyProfitLook.setVisibility(View.VISIBLE);
                strategyTitleAdapter.setNewData(strategyList);
            }else {
                strategyProfitTitleView.setVisibility(View.GONE);
                strategyProfitTitleLine.setVisibility(View.GONE);
                strategyProfitLook.setVisibility(View.GONE);
            }
        }
    }

    private void showStrategyProfit(StrategyBean strategyBean) {
        // With no rows, only the list is hidden; the previous stocks, rows and quote subscription
        // stay as they were.
        if (strategyBean == null || strategyBean.getContent() == null || strategyBean.getContent().size() == 0) {
            strategyProfitView.setVisibility(View.GONE);
            return;
        }
        strategyProfitView.setVisibility(View.VISIBLE);
        // strategyContents is cleared only when stocks already existed; on the first call both
        // lists start empty.
        if (stocks == null) {
            stocks = new ArrayList<>();
        } else {
            stocks.clear();
            strategyContents.clear();
        }
        for(StrategyContent strategyContent : strategyBean.getContent()){
            // Each row gets a new Stock keyed by its market and code, and the row keeps it so
            // onStockEvent can match quote events against it.
            stock = new Stock();
            stock.market = strategyContent.getMarket();
            stock.symbol = strategyContent.getStockCode();
            strategyContent.getStockCode();
            stocks.add(stock);
            strategyContent.setStock(stock);
            strategyContents.add(strategyContent);
        }
        if (stocks.size() > 0) {
            subscribeStocks();
        }
        // The same strategyContents object is handed over again, so later changes made in
        // onStockEvent show after notifyDataSetChanged.
        strategyAdapter.setNewData(strategyContents);
    }

    @OnClick({R.id.message_center,R.id.rl_home_live_room})
    protected void onClink(View view){
        switch (view.getId()){
            case R.id.message_center:
                // The message center needs a login; logged-out users are sent to one-key login
                // with the source 'home'.
                if (!UserHelper.getInstance().isLogin()) {
                    OneKeyLoginHelper.getInstance().loginBySource(getActivity(), "home");
                } else {
                    PushMessageCenterActivity.Companion.launch(getActivity());
                }
                break;
            case R.id.rl_home_live_room:

                // Opens the room from getLiveRoomId, the same id the card was loaded with.
                startActivity(LiveActivity.newIntent(getContext(),getLiveRoomId(),null));
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.ll_strategy_profit_look)
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Uses the same null checks as a strategy row click in onItemClick. The click is then
        // reported to analytics whatever view was tapped.
        if(view.getId() == R.id.ll_strategy_profit_look){
            if(selectedStrategy!=null && selectedStrategy.getStrategyId()!=null){
                startActivity(WebViewActivityUtil.createIntegratedStrategyIntent(getActivity(),selectedStrategy.getStrategyId()));
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
