/*
 * Shows the watchlist stocks of one market type in a list that a presenter fills. The list has a
 * footer row for adding stocks and logging in, an empty-state panel when there are no stocks, and
 * sort headers for price and rise/fall. onCreateView binds the views and resolves dataType.
 * onViewCreated then builds the list and pull-to-refresh before requestData hands dataType to the
 * presenter, so the views exist before any results arrive. The presenter answers through
 * renderStocks, refreshStocks and the two sort-state setters. The stock adapter is wrapped in a
 * HeaderFooterAdapter that the RecyclerView displays, and dataObserver keeps the wrapper in step
 * with the wrapped adapter.
 */
package com.soltetec.newstar.module.quote.optional;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.logutil.LogUtil;
import com.nortevio.ngt.refreshlayout.RefreshHeader;
import com.lorneza.data.Stock;
import com.google.common.base.Strings;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.QuoteSortType;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.optional.adapter.OpticalStockListAdapter;
import com.soltetec.newstar.module.quote.optional.listener.OptionalChangeListener;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore;
import com.soltetec.newstar.module.quote.optional.view.OpticalStockListHeadWrap;
import com.soltetec.newstar.module.search.SearchActivity;
import com.soltetec.newstar.module.trade.TradeHelper;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.soltetec.newstar.support.util.StockUtils;
import com.soltetec.newstar.support.widget.HeaderFooterAdapter;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.superstar.login.onekey.OneKeyLoginHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.skin.SkinTheme;

import java.util.List;

/**
 * 自选股股票列表fragment
 */
public class OptionalTabStocksFragment extends NBLazyFragment<OptionalTabStocksPresenter> implements
        OptionalChangeListener, OptionalTabStocksView {

    /**
     * The binding looks this view up as optional, so it can be null; initViews and updateTopShadow
     * check for that before using it.
     */
    @BindView(R.id.rv_optional_stock_list)
    RecyclerView recyclerView;

    @BindView(R.id.fl_no_data_container)
    FrameLayout noStocksContainer;

    @BindView(R.id.rl_optional_login)
    RelativeLayout rlOptionalLogin;

    @BindView(R.id.cl_data_container)
    ConstraintLayout dataContainer;

    @BindView(com.soltetec.plutostars.R.id.oshw)
    OpticalStockListHeadWrap opticalStockListHeadWrap;

    @BindView(com.soltetec.plutostars.R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    @BindView(com.soltetec.plutostars.R.id.top_shadow)
    ImageView topShadow;

    /**
     * Holds the stock rows. It is displayed only through headerAdapter, which appends footView
     * after those rows.
     */
    private OpticalStockListAdapter adapter;
    private HeaderFooterAdapter headerAdapter;
    /**
     * The RecyclerView observes headerAdapter, not adapter, so a change signalled on the stock
     * adapter would not redraw the list without this forwarding. It is registered in
     * createFootView.
     */
    final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            headerAdapter.notifyDataSetChanged();
        }
    };
    private View footView;
    private RelativeLayout footGgLayout;
    private LinearLayout footAddStockLayout;

    /**
     * Market label taken from saved state or from newInstance's argument, and handed to the
     * presenter through setMarketType.
     */
    private String dataType;
    private Boolean fromRefresh = false;

    /**
     * 按数据类型创建实例
     */
    public static OptionalTabStocksFragment newInstance(OptionalStockStore.MarketType2 dataType) {
        OptionalTabStocksFragment fragment = new OptionalTabStocksFragment();
        Bundle args = new Bundle();
        // Uses the same key that loadDataType reads back, so the two must change together.
        args.putString("optional_stock_data_type", dataType.label);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Saved state wins when it holds a non-empty value. Otherwise, or on first creation, the label
     * comes from the arguments, so the fragment must be created through newInstance for
     * getArguments() to hold them.
     */
    private void loadDataType(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            dataType = savedInstanceState.getString("optional_stock_data_type");
        }
        if (Strings.isNullOrEmpty(dataType)) {
            dataType = getArguments().getString("optional_stock_data_type");
        }
    }

    /**
     * Called only from initViews, after recyclerView was checked non-null. adapter must exist
     * before createFootView, because that method wraps it into headerAdapter, which is then the
     * adapter set on the list.
     */
    private void setupRecyclerView(FragmentActivity activity) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
        adapter = new OpticalStockListAdapter(this);
        adapter.setItemClickListener(position -> openStockDetail(position));
        createFootView();
        recyclerView.setAdapter(headerAdapter);
        // Every scroll delta feeds updateTopShadow; the state-change override only delegates to
        // the superclass.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTopShadow(dy);
            }
        });
    }

    /**
     * 更新顶部阴影
     *
     * @param dy 滚动增量
     */
    private void updateTopShadow(int dy) {
        // A zero delta carries no direction, so the current shadow and header-bar state are kept
        // unchanged.
        if (dy == 0 || recyclerView == null) {
            return;
        }
        boolean canScrollDown = recyclerView.canScrollVertically(1);
        boolean canScrollUp = recyclerView.canScrollVertically(-1);
        // This reduces to: show when the list can scroll up (it is away from the top), or when
        // moving down with content still below. Example: at the top with content below and dy =
        // -8, canScrollUp is false and dy <= 0, so the else branch hides both. After scrolling
        // down, canScrollUp becomes true and both show.
        if ((canScrollDown && canScrollUp) || (!canScrollDown && canScrollUp) || (canScrollDown && dy > 0)) {
            showTopShadow();
            showHeadBar();
        } else if (!canScrollDown || dy <= 0) {
            hideTopShadow();
            hideHeadBar();
        }
    }

    /**
     * Click handler for the footer login row; goLogin does the same for the empty-state row, and
     * both pass the "select" source. The auto-track call records the click after login is started.
     */
    @SensorsDataInstrumented
    private void onLoginRowClick(View view) {
        OneKeyLoginHelper.getInstance().loginBySource(getActivity(), "select");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The only route by which stock data reaches the adapter; renderStocks and refreshStocks both
     * end here.
     */
    private void setStocks(List<Stock> stocks) {
        adapter.setStocks(stocks);
    }

    /**
     * US and Hong Kong index codes are converted to index objects before the detail intent is
     * built; every other stock is passed as it is. "select" tags where the detail page was opened
     * from.
     */
    private void openStockDetail(int position) {
        Stock stock = adapter.getStock(position);
        Intent intent;

        if (StockUtils.isUsIndexCode(stock.getMarketCode())) {
            intent = QuotationDetailActivity.createIntent(getActivity(), StockUtils.stockToUsIndex(stock), "select");
        } else if (StockUtils.isHkIndexCode(stock.getMarketCode())) {
            intent = QuotationDetailActivity.createIntent(getActivity(), StockUtils.stockToHkIndex(stock), "select");
        } else {
            intent = QuotationDetailActivity.createIntent(getActivity(), stock, "select");
        }

        getActivity().startActivity(intent);
    }

    /**
     * Footer "add stock" handler. It opens search and records the same click event that
     * onNoDataContainerClick sends.
     */
    @SensorsDataInstrumented
    private void onAddStockClick(View view) {
        startActivity(SearchActivity.createIntent(getActivity()));
        new SensorsDataHelper.SensorsDataBuilder()
                .withEventName("click_add_select_selectpage")
                .track();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Runs on the main thread when reached through refreshStocks.
     */
    private void updateStocksOnUi(final List stocks) {
        setStocks(stocks);
    }

    /**
     * Only hands dataType to the presenter. It runs after initViews, so the list views exist
     * before any presenter callback.
     */
    private void requestData() {
        presenter.setMarketType(dataType);
    }

    /**
     * Returns early when the fragment is detached or the optional list is absent. Without the
     * list, no adapter, footer or refresh listener is created, so headerAdapter and the footer
     * fields stay null.
     */
    private void initViews() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        opticalStockListHeadWrap.setTabClickListener(this);
        if (recyclerView == null) {
            return;
        }
        setupRecyclerView(activity);
        initRefreshLayout();

    }

    /**
     * The footer login row shows only while the user is logged out. The two log lines record the
     * add-stock row's width before and after that change.
     */
    private void updateFootView() {
        LogUtil.log("tvFootAddStock", footAddStockLayout.getWidth() + "");
        footGgLayout.setVisibility(UserHelper.getInstance().isLogin() ? View.GONE : View.VISIBLE);
        //已登录时隐藏

        LogUtil.log("tvFootAddStock", footAddStockLayout.getWidth() + "");
    }

    /**
     * The footer is inflated with a null parent, so it does not take its layout params from the
     * list. Click handlers are wired first, then the stock adapter is wrapped and the footer
     * attached. The observer registration ties the two adapters together.
     */
    private void createFootView() {
        footView = LayoutInflater.from(getActivity())
                .inflate(R.layout.op_item_foot_view, null);
        footGgLayout = (RelativeLayout) footView.findViewById(R.id.item_gg_foot_rl);
        footAddStockLayout = (LinearLayout) footView.findViewById(R.id.foot_add_stock_ll);
        footAddStockLayout.setOnClickListener(this::onAddStockClick);
        footGgLayout.setOnClickListener(this::onLoginRowClick);
        headerAdapter = new HeaderFooterAdapter(adapter);
        headerAdapter.addFooter(footView);

        adapter.registerAdapterDataObserver(dataObserver);
    }

    /**
     * The header bar follows the scroll position: onListScrolled when the shadow shows,
     * onListAtTop when it hides.
     */
    private void showHeadBar() {
        opticalStockListHeadWrap.onListScrolled();
    }

    private void hideHeadBar() {
        opticalStockListHeadWrap.onListAtTop();
    }

    private void showTopShadow() {
        topShadow.setVisibility(View.VISIBLE);
    }

    private void hideTopShadow() {
        // INVISIBLE rather than GONE keeps the shadow's space in the layout, so the views below do
        // not shift.
        topShadow.setVisibility(View.INVISIBLE);
    }

    /**
     * Load-more is off. Each pull calls loadStocks(true) and schedules finishRefreshing() 1000 ms later on a
     * fixed delay, without reference to loadStocks' result.
     */
    private void initRefreshLayout() {
        refreshLayout.setHeaderView(new RefreshHeader(getActivity()));
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new com.lcodecore.tkrefreshlayout.RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                presenter.loadStocks(true);
                refreshLayout.postDelayed(() -> refreshLayout.finishRefreshing(), 1000);

                new SensorsDataHelper.SensorsDataBuilder()
                        .withEventName("refresh_selectpage")
                        .withParam("refresh_way", "drop_down_refresh")
                        .track();
            }
        });
    }

    /**
     * Each call builds a new presenter through buildPresenter.
     */
    @Override
    public OptionalTabStocksPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Only one column shows a sort state at a time. The price indicator is reset to Normal before
     * the presenter cycles the rise/fall mode, starting from sortType.
     */
    @Override
    public void onRiseHeaderClick(QuoteSortType sortType) {
        new SensorsDataHelper.SensorsDataBuilder()
                .withTitle("自选列表页")
                .withEventName("涨跌幅排序")
                .track();
        opticalStockListHeadWrap.setCurrentTitleBarPriceState(QuoteSortType.Normal);
        presenter.cycleRiseSortMode(sortType);
    }

    /**
     * Posts the update to the main thread, so it can be called from a background callback. The
     * list is dropped when the fragment has no activity.
     */
    public void refreshStocks(final List<Stock> stocks) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> updateStocksOnUi(stocks));
    }

    /**
     * The footer is refreshed first so its login row matches the current login state. A null or
     * empty list swaps to the empty-state panel, where the login row appears only while logged
     * out. Otherwise the data container is shown and the stocks are handed to the adapter.
     */
    public void renderStocks(List<Stock> stocks, Boolean fromRefresh) {
        this.fromRefresh = fromRefresh;
        updateFootView();
        if (stocks == null || stocks.size() == 0) {
            noStocksContainer.setVisibility(View.VISIBLE);
            rlOptionalLogin.setVisibility(UserHelper.getInstance().isLogin() ? View.GONE : View.VISIBLE);
            dataContainer.setVisibility(View.GONE);
        } else {
            noStocksContainer.setVisibility(View.GONE);
            dataContainer.setVisibility(View.VISIBLE);
            setStocks(stocks);
        }
    }

    /**
     * Shows sortType on the rise/fall header; setPriceSortState does the same for the price
     * header.
     */
    public void setRaiseDownState(QuoteSortType sortType) {
        opticalStockListHeadWrap.setCurrentTitleBarRaiseAndDownState(sortType);
    }

    /**
     * Mirror of onRiseHeaderClick: it clears the rise/fall indicator, then cycles price sorting.
     * No analytics event is sent on this path.
     */
    @Override
    public void onPriceHeaderClick(QuoteSortType sortType) {
        opticalStockListHeadWrap.setCurrentTitleBarRaiseAndDownState(QuoteSortType.Normal);
        presenter.cyclePriceSortMode(sortType);
    }

    public void setPriceSortState(QuoteSortType sortType) {
        opticalStockListHeadWrap.setCurrentTitleBarPriceState(sortType);
    }

    /**
     * Login row in the empty-state panel; the view binding attaches it through a debounced
     * listener.
     */
    @OnClick(R.id.rl_optional_login)
    public void goLogin(View view) {
        OneKeyLoginHelper.getInstance().loginBySource(getActivity(), "select");
    }

    /**
     * Each call creates a fresh model and presenter, with this fragment as the presenter's view.
     */
    public OptionalTabStocksPresenter buildPresenter() {
        return new OptionalTabStocksPresenter(new OptionalTabStocksModel(), this);
    }

    /**
     * After the footer is updated, every row is redrawn through the wrapper, since the wrapper,
     * not the stock adapter, is attached to the list.
     */
    public void onQuotePermissionRestored() {
        updateFootView();
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * Requires the host activity to be an NBBaseActivity; the cast fails otherwise.
     */
    public void onQuotePermissionLimited() {
        TradeHelper.gotoLevel2((NBBaseActivity) getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_optional_stocks, container, false);
        // Fills the @BindView fields; every view field used later depends on this call.
        ButterKnife.bind(this, view);
        // dataType is resolved here, before onViewCreated passes it to the presenter.
        loadDataType(savedInstanceState);
        return view;
    }

    /**
     * Add-stock button in the empty-state panel. It returns without tracking or navigating when
     * the fragment is detached.
     */
    @OnClick(R.id.rl_add_stock)
    public void onNoDataContainerClick(View view) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        new SensorsDataHelper.SensorsDataBuilder()
                .withEventName("click_add_select_selectpage")
                .track();
        startActivity(SearchActivity.createIntent(activity));
    }

    @Override
    public void onThemeUpdate(SkinTheme skinTheme) {
        super.onThemeUpdate(skinTheme);
        // headerAdapter exists only after initViews has built the list, so a theme change before
        // that only reaches the superclass.
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: views and adapters are built first, then the presenter request is made,
        // so callbacks find the list ready.
        initViews();
        requestData();
    }
}
