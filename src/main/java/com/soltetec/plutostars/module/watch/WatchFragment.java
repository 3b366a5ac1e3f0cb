/*
 * Drives a feed screen: a horizontal column strip above a vertical list of ring items, with
 * pull-to-refresh, paging and inline video. onViewCreated builds the adapters, refresh and player,
 * then asks RingPresenter for columns. onColumnsLoaded selects the first column and requests its
 * first page, and onRingsLoaded fills the list. Each RingColumnBean keeps its own page number and
 * cached data, so returning to a column reuses what it already loaded. Rows report taps through
 * onPlayInfo, which moves the single PlayerManager onto the tapped row's player view. The pause,
 * resume and visibility hooks keep that player in step with the fragment.
 */
package com.soltetec.plutostars.module.watch;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.logutil.LogUtil2;
import com.nortevio.ngt.player.PlayerManager;
import com.nortevio.ngt.player.YtxPlayerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.soltetec.newstar.module.quotation.optional.news.PushMessageCenterActivity;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.util.OnlineConfigUtil;
import com.soltetec.newstar.support.widget.FixedRecycleView;
import com.soltetec.newstar.support.widget.HeaderRefreshView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.adapterHelper.RefreshLoadMoreView;
import com.soltetec.plutostars.R;
import com.soltetec.plutostars.module.base.fragment.NBBaseLazyFragment;
import com.soltetec.plutostars.module.home.nlogin.LoginAdHelper;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.superstar.login.onekey.OneKeyLoginHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.ring.RingBean;
import com.sina.ggt.httpprovider.data.ring.RingColumnBean;
import com.sina.ggt.httpprovider.data.ring.RingVideoUrlData;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WatchFragment extends NBBaseLazyFragment implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        PlayCallback, RingView {
    @BindView(R.id.rl_ring_column)
    FixedRecycleView ringColumnView;
    @BindView(R.id.rl_ring)
    FixedRecycleView ringView;
    @BindView(R.id.progress_content_view)
    ProgressContent progressContent;
    @BindView(R.id.nsv_root_view)
    SmartRefreshLayout rootView;

    RingColumnAdapter columnAdapter;
    RingAdapter ringAdapter;

    List<RingColumnBean> columns;

    /**
     * This is the highlighted column, and its page number and cached list drive refresh, paging
     * and column switches. It stays null until columns arrive.
     */
    RingColumnBean selectedColumn;
    Map<String, Integer> sizeMap;

    /**
     * Keyed by images per row, 1 to 4, with each value mapping "w" and "h" to pixels. onCreateView
     * fills it, and onDragBackArea hands this same map object to RingAdapter.
     */
    Map<Integer, Map<String, Integer>> sizeMaps = new HashMap<>(4);

    private YtxPlayerView player;
    private PlayerManager playerController;
    /**
     * Only onPause sets this, and only when it paused an active playback, so onResume restarts
     * just that case.
     */
    private boolean resumePending = false;
    PlayInfo playInfo;
    PopupWindow popup;

    /**
     * No URL is set here; each play path calls setUrl and then startPlayback explicitly.
     */
    private void initPlayer() {
        playerController = new PlayerManager(getActivity());
        playerController.setAutoPlay(false);
        playerController.setErrorMessage("播放异常，请检查网络或稍后重试");
        playerController.setShowErrorToast(true);
    }

    private void initRefresh() {
        rootView.setRefreshHeader(new HeaderRefreshView(getActivity()));
        rootView.setEnableHeaderTranslationContent(true);
        rootView.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (selectedColumn != null) {
                    selectedColumn.setPageNo(1);
                    selectedColumn.setData(new ArrayList<RingBean>(0));
                    ((RingPresenter) presenter).loadRingPage(selectedColumn);
                } else {
                    showError();
                }
            }
        });
    }

    @Override
    public FragmentPresenter createPresenter() {
        return onDragUpArea();
    }

    @Override
    public void onPlayInfo(PlayInfo info) {
        // The method proceeds only when hideLoading() returns true.
        if (!hideLoading()) {
            return;
        }
        // A not-ready item with a player view starts playback. Anything else, meaning a ready item
        // or one with no player view, toggles the row's collection state on the UI thread.
        if (!info.ready && info.player != null) {
            // 视频未准备就绪

            // 判断选中栏目是否是vip直播，如果是，判断是否有权限
            if (TextUtils.equals(selectedColumn.getCode(), "Agzhn.VIPshp") && UserHelper.getInstance().getLoginState() != 3
                    && (popup == null || !popup.isShowing())) {
                // The login popup appears for the "Agzhn.VIPshp" column when the login state is
                // not 3 and no popup is already showing, and playback is then skipped.
                popup = LoginAdHelper.showLoginAdPopup(getActivity(), null, true);
                return;
            }

            playInfo = info;
            // 如果是直播新开启播放，停止上一个播放
            if (player != null && playerController != null && playerController.isPlaying()) {
                // There is a single PlayerManager, so any playing item is paused before the
                // manager moves to the new row's view.
                playerController.pausePlayer();
            }
            player = info.player;
            playerController.setPlayerView(player);
            // 拿到视频播放路径
            String url = playInfo.ring.getNewsBean().getMedias().get(0).getAddress();
            ringAdapter.setViewHidden(info.view, true);
            // The URL always comes from the first media entry. When that address is empty, the URL
            // is fetched by video type and news code, then decoded, trimmed and played on the main
            // thread once it arrives.
            if (!TextUtils.isEmpty(url)) {
                // 有播放路径直接播放
                playerController.setUrl(URLDecoder.decode(url).trim());
                startPlayback();
            } else {
                // 没有播放路径发起网络请求
                HttpApiFactory.getNewStockApi().getVideoUrl(info.ring.getNewsBean().getMedias().get(0).getVideoType(),
                        info.ring.getNewsBean().getMedias().get(0).getNewsCode())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new NBSubscriber<RingVideoUrlData>() {
                            @Override
                            public void onNext(RingVideoUrlData ringVideoUrlData) {
                                playerController.setUrl(URLDecoder.decode(ringVideoUrlData.getData().getUrl()).trim());
                                startPlayback();
                            }
                        });
            }
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ringAdapter.toggleCollection(((RelativeLayout) info.view), info.ring);
                }
            });
        }
    }

    @Override
    public void onColumnsLoaded(List<RingColumnBean> columns) {

        this.columns = columns;
        // 没有权限时去掉vip直播频道
        if (this.columns != null && this.columns.size() > 0) {
            if (!TextUtils.equals(OnlineConfigUtil.getAdParamsString(getActivity()), "1")) {
                // When the online ad parameter is not "1", every column coded "Agzhn.VIPshp" is
                // removed. The walk runs from the end so that a removal never shifts an index
                // still to be visited. For example, [A, Agzhn.VIPshp, B] visits B, then removes
                // index 1, leaving [A, B].
                for (int i = this.columns.size() - 1; i >= 0; i--) {
                    if (TextUtils.equals(this.columns.get(i).getCode(), "Agzhn.VIPshp")) {
                        // 删除vip直播频道
                        this.columns.remove(i);
                    }
                }
            }
        }

        // The first remaining column is selected and its page 1 is requested. A null or empty list
        // requests nothing.
        if (this.columns != null && this.columns.size() > 0) {
            this.selectedColumn = columns.get(0);
            this.selectedColumn.setSelect(true);
            this.selectedColumn.setPageNo(1);
            ((RingPresenter) this.presenter).loadRingPage(selectedColumn);
        }

        // updateData only swaps the list, so this notify is what redraws the strip.
        this.columnAdapter.updateData(this.columns);
        this.columnAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRingsLoaded(List<RingBean> data, boolean isMore) {
        if (isMore) {
            ringAdapter.addData(data);
        } else {
            // The flag is read before setNewData and restored after it, so replacing the list
            // leaves paging as the presenter last set it.
            boolean loadMoreEnable = ringAdapter.isLoadMoreEnable();
            ringAdapter.setNewData(data);
            ringAdapter.setEnableLoadMore(loadMoreEnable);
        }
    }


    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // Hiding the fragment pauses playback without setting resumePending, so becoming visible
        // again does not restart the video.
        if (!isVisible && player != null && playerController != null && playerController.isPlaying()) {
            playerController.pausePlayer();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    /**
     * Builds the presenter over a fresh RingModel, with this fragment as its RingView. Every
     * presenter cast in this class relies on it being a RingPresenter.
     */
    public RingPresenter onDragUpArea() {
        return new RingPresenter(new RingModel(), this);
    }

    /**
     * The column adapter starts on an empty list that onColumnsLoaded later replaces. The ring
     * adapter gets the already-filled sizeMaps and this fragment as its play callback. Load-more
     * starts disabled, and only onLoadMoreComplete turns it on.
     */
    protected void onDragBackArea() {
        LinearLayoutManager columnManager = new LinearLayoutManager(getActivity());
        columnManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        columns = new ArrayList<>(0);
        columnAdapter = new RingColumnAdapter(columns);
        ringColumnView.setAdapter(columnAdapter);
        ringColumnView.setLayoutManager(columnManager);
        columnAdapter.setOnItemClickListener(this);

        LinearLayoutManager ringManager = new LinearLayoutManager(getActivity());
        ringManager.setOrientation(LinearLayoutManager.VERTICAL);
        ringAdapter = new RingAdapter();
        ringAdapter.map = sizeMaps;
        ringAdapter.liveClick = this;
        ringAdapter.setLoadMoreView(new RefreshLoadMoreView());
        ringAdapter.setOnLoadMoreListener(this, ringView);
        ringAdapter.setEnableLoadMore(false);
        ringView.setAdapter(ringAdapter);
        ringView.setLayoutManager(ringManager);
        ringAdapter.setOnItemClickListener(this);
    }

    protected void initViews() {
        onDragBackArea();
        initRefresh();
        initPlayer();
    }

    protected void startPlayback() {
        playerController.play();
    }

    @OnClick({R.id.message_center})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Without a login, one-key login starts with source "ring"; otherwise the message center
        // opens. The tracking call runs for every click.
        if (view.getId() == R.id.message_center) {
            // 点击右上角跳转消息列表，未登录时先登录
            if (!UserHelper.getInstance().isLogin()) {
                OneKeyLoginHelper.getInstance().loginBySource(getActivity(), "ring");
            } else {
                PushMessageCenterActivity.Companion.launch(getActivity());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ring, container, false);
        ButterKnife.bind(this, view);

        // 每行 1~4 张图片时的图片宽高，宽高比 3:2
        sizeMap = new HashMap<>(2);
        // Each extra image per row subtracts another 6dp of margin before dividing, and integer
        // division floors the result. At 1080px wide and 3px per dp, the sizes come out as: one
        // image 984x656, two 483x322, three 316x210, four 232x154.
        sizeMap.put("w", getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(32.0F));
        sizeMap.put("h", sizeMap.get("w") * 2 / 3);
        sizeMaps.put(1, sizeMap);

        sizeMap = new HashMap<>(2);
        sizeMap.put("w", (getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(38.0F)) / 2);
        sizeMap.put("h", sizeMap.get("w") * 2 / 3);
        sizeMaps.put(2, sizeMap);

        sizeMap = new HashMap<>(2);
        sizeMap.put("w", (getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(44.0F)) / 3);
        sizeMap.put("h", sizeMap.get("w") * 2 / 3);
        sizeMaps.put(3, sizeMap);

        sizeMap = new HashMap<>(2);
        sizeMap.put("w", (getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(50.0F)) / 4);
        sizeMap.put("h", sizeMap.get("w") * 2 / 3);
        sizeMaps.put(4, sizeMap);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both adapters share this listener, and the item's type decides the path. Tapping the
     * already-selected column, checked by identity, does nothing.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter.getItem(position) instanceof RingColumnBean) {
            if (selectedColumn == adapter.getItem(position)) {
                return;
            }
            selectedColumn = (RingColumnBean) adapter.getItem(position);
            for (RingColumnBean column : columns) {
                column.setSelect(false);
            }
            if (player != null && playerController != null && playerController.isPlaying()) {
                playerController.pausePlayer();
            }
            selectedColumn.setSelect(true);
            adapter.notifyDataSetChanged();
            // A page number of 0 marks a column that was never loaded: it moves to page 1, the
            // list is cleared, and the first page is requested. A loaded column with cached items
            // is shown from its cache without a request, and one that loaded nothing shows the
            // empty state.
            if (selectedColumn.getPageNo() == 0) {
                selectedColumn.setPageNo(1);
                ringAdapter.setNewData(new ArrayList<RingBean>(0));
                showLoading();
                ((RingPresenter) presenter).loadRingPage(selectedColumn);
            } else if (selectedColumn.getData() != null && selectedColumn.getData().size() != 0) {
                showContentView();
                onRingsLoaded(selectedColumn.getData(), false);
            } else {
                showEmptyState();
            }


        } else if (adapter.getItem(position) instanceof RingBean) {
            RingBean data = (RingBean) adapter.getItem(position);
            // Only content type 4 opens a page. If the first media entry has a null newsCode, its
            // address opens as a live URL; otherwise the news page for that code and title opens.
            if (data.getContentType() == 4) {
                startActivity(data.getNewsBean().getMedias().get(0).getNewsCode() == null ? WebViewActivityUtil.createLiveUrlIntent(getActivity(),
                        data.getNewsBean().getMedias().get(0).getAddress(), data) : WebViewActivityUtil.createHomeNewsIntent(getActivity(),
                        data.getNewsBean().getMedias().get(0).getNewsCode(), data.getNewsBean().getMedias().get(0).getTitle(), data));
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // This guard lets paging requests go out only while load-more is enabled. The presenter
        // pages through selectedColumn.
        if (ringAdapter.isLoadMoreEnable()) {
            ((RingPresenter) presenter).loadRingPage(selectedColumn);
        }
    }

    @Override
    public void onLoadMoreEnd() {
        // Disabling load-more also makes onLoadMoreRequested ignore further calls until
        // onLoadMoreComplete enables it again.
        ringAdapter.setEnableLoadMore(false);
        ringAdapter.loadMoreEnd();
    }

    @Override
    public void onLoadMoreComplete() {
        ringAdapter.setEnableLoadMore(true);
        ringAdapter.loadMoreComplete();
    }


    @Override
    public void finishRefresh() {
        rootView.finishRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // resumePending is recorded only when something was actually playing. Player
            // exceptions are logged, not rethrown.
            if (player != null && playerController != null && playerController.isPlaying()) {
                playerController.pausePlayer();
                resumePending = true;
            }
        } catch (Exception ex) {
            LogUtil2.error(ex.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Restarts only the playback that onPause stopped, then clears the flag so a later
            // resume without a pause does nothing.
            if (player != null && playerController != null && resumePending) {
                startPlayback();
                resumePending = false;
            }
        } catch (Exception ex) {
            LogUtil2.error(ex.getMessage());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initViews();
        this.showLoading();
        this.loadColumns();
    }

    protected void loadColumns() {
        ((RingPresenter) presenter).loadColumns();
    }


    public void showLoading() {
        progressContent.showProgress();
    }

    /**
     * The error and empty states also end any running pull-to-refresh, while showContentView
     * leaves that to finishRefresh.
     */
    @Override
    public void showError() {
        progressContent.showError();
        rootView.finishRefresh();
    }

    @Override
    public void showEmptyState() {
        progressContent.showEmpty();
        rootView.finishRefresh();
    }

    @Override
    public void showContentView() {
        progressContent.showContent();
    }
}
