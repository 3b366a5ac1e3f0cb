/*
 * Shows a stock's average-price line chart and its volume chart, with a stock-detail child
 * fragment below them for individual stocks. onViewCreated reads the CategoryInfo from the
 * arguments, gets a QuoteManager and builds both chart adapters. onResume registers this fragment
 * as the loader's callback and starts a NORMAL load. The loader callbacks fetchQuotes and
 * saveQuotes discard stale results, bind the chart views once on the UI thread and push the avg
 * quotes into both adapters. The destroyed and hidden flags are shared with the runnables posted
 * to the UI thread, and the order in which those runnables are posted matters.
 */
package com.nortevio.stock.chart;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nortevio.stock.chart.fragment.IndividualDetailFragment;
import com.nortevio.stock.chart.gesture.ChartListener;
import com.nortevio.stock.chart.gesture.ChartView2;
import com.nortevio.stock.chart.gesture.DragListener;
import com.nortevio.stock.chart.gesture.HighlightGestureListener;
import com.nortevio.stock.chart.gesture.HighlightListener;
import com.nortevio.stock.chart.marker.MarkerItem;
import com.nortevio.stock.chart.model.Amount;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuotationType;
import com.nortevio.stock.chart.model.QuoteData;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.nortevio.stock.chart.model.TimerAxis;
import com.nortevio.stock.chart.network.ApiClient;
import com.nortevio.stock.chart.quote.QuoteCallbacks;
import com.nortevio.stock.chart.quote.QuoteManager;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.ChartUtil;
import com.nortevio.stock.chart.view.AvgChartView;
import com.nortevio.stock.chart.view.AvgVolumnChartView;
import com.nortevio.stock.chart.view.adapter.AvgChartAdapter;
import com.nortevio.stock.chart.view.adapter.VolumeChartAdapter;
import com.lorneza.data.Stock;
import com.lorneza.data.StockDetail;
import com.lorneza.data.result.FdResult;
import com.lorneza.httpprovider.ApiFactory;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 平均线Fragment
 */
public class AvgChartFragment extends Fragment implements QuoteCallbacks.QuoteLoader, QuoteCallbacks.QuoteDataListener, DragListener, HighlightListener {
    private static final String TAG = "AvgChartFragment";
    /**
     * Bundle key under which newInstance stores the CategoryInfo and onViewCreated reads it back.
     */
    private static final String ARG_CATEGORY_INFO = "CategoryInfo";

    protected CategoryInfo categoryInfo;

    /**
     * Fixed to avg, so every load and lookup in this class uses the average line, and saveQuotes
     * drops results for any other line type.
     */
    private final LineType lineType = LineType.avg;

    /**
     * One handler is shared by both chart views, so highlight and drag gestures on either chart
     * reach the same listeners.
     */
    private HighlightGestureListener gestureHandler = new HighlightGestureListener();

    private AvgChartView avgChartView;
    private AvgVolumnChartView volumnChartView;

    private ProgressBar progressBar;
    private ViewGroup touchContainer;
    private View netReminderView;
    private IndividualDetailFragment individualDetailFragment;

    private AvgChartAdapter avgAdapter;
    private VolumeChartAdapter volumnAdapter;
    private QuoteManager dataLoader;

    private TimerAxis timerAxis;
    private List<Amount> amounts;
    private QuoteData quoteData;
    private String volumeType = "VOLUME";
    private String chartType = "VOLUME";

    /**
     * Adjustment type that resolveFQType returns only for lines that isLineAvailable accepts; for
     * other lines QFQ or BFQ is forced instead.
     */
    private FQType fqType = FQType.QFQ;

    private ChartView2 highLightListener;
    /**
     * Set while an amount request is in flight so requestAmounts does not start a second one;
     * onNext and onError both clear it.
     */
    private boolean amountLoading;
    private List<MarkerItem> indicatorList = new ArrayList<>();

    /**
     * 定义一个工厂方法来定制传入的参数
     */
    public static AvgChartFragment newInstance(CategoryInfo categoryInfo) {
        // Arguments are kept by the framework when it recreates the fragment, so the CategoryInfo
        // survives recreation, which constructor parameters would not.
        AvgChartFragment fragment = new AvgChartFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CATEGORY_INFO, categoryInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set in onDestroyView and cleared in onViewCreated. The runnables posted to the UI thread
     * check it because they may run after the view is gone.
     */
    private boolean destroyed;
    /**
     * Holds the last onHiddenChanged value and decides whether the detail child fragment is
     * attached or removed.
     */
    private boolean hidden;

    public void setGestureCallback(ChartListener chartListener) {
        gestureHandler.setChartListener(chartListener);
    }

    public void setHighLightListener(ChartView2 highLightListener) {
        this.highLightListener = highLightListener;
    }


    @Override
    public void reloadQuotes(LineType lineType, FQType fqType) {
        // Requests are ignored unless both the line type and the adjustment type match what is
        // shown. For example, with chartType VOLUME and a line that isLineAvailable rejects, only
        // a BFQ avg reload is honoured.
        if (lineType == this.lineType && fqType == resolveFQType()) {
            dataLoader.startLoad(this.lineType, QueryType.NORMAL, fqType);
        }
    }

    protected void onQueryChanged(QueryType queryType) {
        // Nothing is requested until the loader holds a quote list for the current line and
        // adjustment type.
        List<QuoteData> quotes = dataLoader.getQuotes(lineType, resolveFQType());
        if (quotes == null) {
            return;
        }
        requestData();
    }

    @Override
    public void onQuoteData(QuoteData quoteData) {
        this.quoteData = quoteData;
        if (volumnAdapter != null) {
            // The volume adapter takes its bar width from the open field of each quote pushed
            // here.
            volumnAdapter.setVolumeWidth(this.quoteData.open);
        }
        // Average lines refresh the detail panel and redraw only for avg; other line types
        // re-query and may start FUTURE loads that depend on the chart and line type.
        if (ChartUtil.isAverageLine(lineType)) {
            if (lineType == LineType.avg) {
                refreshIndividualDetail();
                updateCharts();
            }
        } else {
            onQueryChanged(QueryType.FUTURE);
            if (lineType == LineType.k1d && chartType.equals("DK")) {
                dataLoader.startLoad(lineType, QueryType.FUTURE, FQType.QFQ);
            }
            if (ChartUtil.isMinuteLine(lineType)) {
                dataLoader.startLoad(this.lineType, QueryType.FUTURE, FQType.BFQ);
            }
        }
    }

    @Override
    public void fetchQuotes(String category, LineType lineType, QueryType queryType, FQType fqType) {
        // Built lazily because initChartViews hands the axis to both adapters; saveQuotes makes
        // the same check.
        if (timerAxis == null) {
            buildTimerAxis();
        }
        // Only a NORMAL query shows the network reminder; saveQuotes hides it again through
        // hideLoading when usable data arrives.
        if (queryType == QueryType.NORMAL) {
            showNetRemindOrHide();
        }
    }

    @Override
    public void saveQuotes(List<QuoteData> quotes, String category, LineType lineType, QueryType queryType, FQType type) {
        // 这里判断当前的解析和请求是否都是一致的
        if (quotes == null || !categoryInfo.id.equals(category) || resolveFQType() != type || this.lineType != lineType) {
            return;
        }

        // FUTURE 数据为空时不刷新UI
        if ((queryType == QueryType.FUTURE && quotes.isEmpty())) {
            return;
        }

        // HISTORY 数据为空时只隐藏loading
        if (queryType == QueryType.HISTORY && quotes.isEmpty()) {
            hideLoading();
            return;
        }

        // An empty NORMAL result still gets this far, so the charts are bound and the loading
        // indicator is hidden even when there is nothing to draw.
        long begin = System.currentTimeMillis();

        // The axis must exist before the binding posted by initChartViewOnUi reads it.
        if (timerAxis == null) {
            buildTimerAxis();
        }
        // Binding is posted to the UI thread, while updateCharts runs at once; it only needs the
        // adapters, which onViewCreated already created.
        initChartViewOnUi();
        updateCharts();
        hideLoading();
        Log.d(TAG, "display onReceiverData use time: " + (System.currentTimeMillis() - begin) + "," + lineType + queryType);
    }

    public TimerAxis getTimerAxis() {
        return timerAxis;
    }

    /**
     * 创建时间轴
     */
    protected void buildTimerAxis() {
        timerAxis = TimerAxis.buildFromBondCategory(categoryInfo.getBondCategory(), true);
    }

    /**
     * 加载数据
     */
    protected void loadData() {
        // Showing the progress bar also hides the reminder, so the reminder's click handler can
        // call this method to retry.
        showLoading(QueryType.NORMAL);             // 直接显示loading
        // type, queryType, fqType
        dataLoader.startLoad(this.lineType, QueryType.NORMAL, resolveFQType());
    }


    protected void updateCharts() {
        if (lineType == LineType.avg) {
            // Both adapters get the same list, so the price and volume charts draw the same
            // quotes. A null list means the loader has nothing yet, and the charts keep what they
            // show.
            List<QuoteData> quotes = dataLoader.getQuotes(LineType.avg, resolveFQType());
            if (quotes == null) {
                return;
            }

            avgAdapter.loadQuotes(quotes, categoryInfo, LineType.avg);
            volumnAdapter.loadQuotes(quotes, categoryInfo, LineType.avg);
        }
    }

    @Override
    public void onHighlightStarted() {
        Log.i(TAG, "=====onShowHighLight=====");
        // Stops ancestors from taking over touch events while the highlight is active; the
        // matching ended callback releases them.
        touchContainer.requestDisallowInterceptTouchEvent(true);
        if (highLightListener != null) {
            highLightListener.onDataLoadStarted();
        }
    }

    @Override
    public void onHighlightEnded() {
        Log.i(TAG, "=====onHideHighLight=====");
        touchContainer.requestDisallowInterceptTouchEvent(false);
        if (highLightListener != null) {
            highLightListener.onDataLoadFinished();
        }
    }

    @Override
    public void onDragged() {
        // Dragging holds the touch events in the same way until onDragEnded releases them.
        touchContainer.requestDisallowInterceptTouchEvent(true);
        if (highLightListener != null) {
            highLightListener.onDataLoadFailed();
        }
    }

    @Override
    public void onDragEnded() {
        touchContainer.requestDisallowInterceptTouchEvent(false);
        if (highLightListener != null) {
            highLightListener.onHighlightStarted();
        }
    }

    public void requestAmounts() {
        // Amounts are fetched only for categories of type 0. The call returns early while a
        // non-empty list is held or a request is in flight. An unsuccessful result leaves amounts
        // untouched, so a later call tries again.
        if (categoryInfo.type != 0 || (amounts != null && !amounts.isEmpty()) || amountLoading) {
            return;
        }
        amountLoading = true;
        // The request subscribes on the io scheduler with no observeOn, so the callbacks and the
        // field writes below run off the UI thread.
        ApiClient.getStockApi().getAmount(categoryInfo.id).subscribeOn(Schedulers.io()).subscribe(new Subscriber<SinaResult<List<Amount>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e1) {
                amountLoading = false;
            }

            @Override
            public void onNext(SinaResult<List<Amount>> result) {
                amountLoading = false;
                if (result.isSuccess()) {
                    amounts = result.result.data;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long begin = System.currentTimeMillis();
        View parent = inflater.inflate(R.layout.fragment_stock_chart_avg, container, false);
        Log.i(TAG, "display layout use time: " + (System.currentTimeMillis() - begin));
        View parentContainer = parent.findViewById(R.id.ll_chart_container);
        ChartTheme.CommonStyle commonStyle = ChartTheme.current.commonStyle;
        // Only the background and the progress bar are set up here; initChartViews looks up the
        // chart views later, once data arrives.
        parentContainer.setBackgroundColor(commonStyle.backgroundAlt);
        progressBar = (ProgressBar) parent.findViewById(R.id.chart_module_progress_bar);
        // Ancestors of this container are told to stop intercepting touches during highlight and
        // drag.
        touchContainer = (ViewGroup) parent.findViewById(R.id.fl_chart);
        return parent;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only line types that ChartUtil does not treat as average re-query after a configuration
        // change.
        if (!ChartUtil.isAverageLine(lineType)) {
            this.onQueryChanged(QueryType.NORMAL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader outlives view recreation and is stopped only when the fragment itself is
        // destroyed.
        dataLoader.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyed = true;
        // A recreated view binds its own charts to the new adapters and shows its own reminder.
        avgChartView = null;
        volumnChartView = null;
        netReminderView = null;
    }


    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Once the charts are bound, a stock's detail panel is taken off while hidden and put back
        // when shown.
        if (avgChartView != null && categoryInfo.getQuotationType() == QuotationType.INDIVIDUAL) {
            updateIndividualDetail();
        }
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (dataLoader != null) {
            // Detaching the callbacks keeps the loader from calling into this fragment while it is
            // paused; onResume attaches them again.
            dataLoader.setCallback(null);
            dataLoader.setQuotePriceListener(null);
        }
        dataLoader.pause();

    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();

        if (dataLoader != null) {
            dataLoader.setCallback(this);
            dataLoader.setQuotePriceListener(this);
        }

        long begin = System.currentTimeMillis();
        // Every resume starts a fresh NORMAL load with the progress bar shown. The callbacks are
        // attached first, so its results reach saveQuotes.
        loadData();
        Log.i(TAG, "display onViewCreated use time: " + (System.currentTimeMillis() - begin));
        dataLoader.resume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    /**
     * 1. 初始化相关参数
     * 2. 初始化相关LISTENER
     */
    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset so that posted UI work runs again for the new view.
        destroyed = false;

        categoryInfo = getArguments().getParcelable(ARG_CATEGORY_INFO);
        // The loader is created and started once per fragment instance and reused by a recreated
        // view, which is why only onDestroy stops it.
        if (dataLoader == null) {
            dataLoader = QuoteManager.getInstance(categoryInfo);
            dataLoader.isGkpReady(lineType);
            dataLoader.start();
        }

        // The adapters are rebuilt with every view, and any markers held in indicatorList are
        // added again to the new price adapter.
        avgAdapter = new AvgChartAdapter(getActivity());
        if (indicatorList.size() > 0) {
            avgAdapter.addMarkers(indicatorList);
        }
        volumnAdapter = new VolumeChartAdapter(getActivity());
        gestureHandler.setHighlightListener(this);
        // Amounts and the share count are requested as soon as the view exists, separately from
        // the quote load that onResume starts.
        requestData();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    private void requestData() {
        requestAmounts();
        loadShareOut();
    }

    private void loadShareOut() {
        // Fetched only while shareOut is not positive. A blank sharesOut in the reply, or an
        // error, leaves the value as it was.
        if (categoryInfo.shareOut <= 0) {
            Stock stock = categoryInfo.getStock();
            ApiFactory.getStockDetailApi().getStockDetail("", stock.getCode(), stock.exchange).subscribe(new Subscriber<FdResult<StockDetail>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(FdResult<StockDetail> result) {
                    if (result.isSuccess()) {
                        String shareOut = result.data.sharesOut;
                        if (!TextUtils.isEmpty(shareOut)) {
                            categoryInfo.shareOut = Double.valueOf(shareOut);
                        }
                    }
                }
            });
        }
    }

    private boolean isLineAvailable(LineType lineType) {
        // True only for categories of type 0 whose line ChartUtil reports as individual daily;
        // only these lines use the selected fqType.
        return categoryInfo.type == 0 && ChartUtil.isIndividualDaily(lineType, categoryInfo.id);
    }

    private FQType resolveFQType() {
        // The order of checks matters: DK wins over everything, so chartType DK gives QFQ even
        // when fqType is BFQ. With chartType VOLUME the result is fqType for accepted lines and
        // BFQ otherwise.
        if (chartType.equals("DK")) {
            return FQType.QFQ;
        } else if (isLineAvailable(lineType)) {
            return fqType;
        } else {
            return FQType.BFQ;
        }
    }

    private void initChartViewOnUi() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when it is posted, because the view may be
                // destroyed in between.
                if (destroyed) return;
                long begin = System.currentTimeMillis();
                initChartViews();
                long end = System.currentTimeMillis();
                Log.d(TAG, "display initKLineChartView " + lineType + " use time: " + (end - begin));
            }
        });
    }

    private void hideLoading() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                progressBar.setVisibility(View.GONE);
                if (netReminderView != null) {
                    netReminderView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showNetRemindOrHide() {
        if (destroyed) return;
        // Posted before the reminder runnable on the same UI queue, so the charts are bound before
        // the reminder is shown.
        initChartViewOnUi();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a view there is no stub to inflate, so nothing is shown.
                if (getView() != null) {
                    showNetReminder(getView());
                    netReminderView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showNetReminder(View view) {
        if (destroyed) return;
        // The stub is inflated only once. A ViewStub replaces itself in the layout when inflated,
        // so a second findViewById for it would find nothing.
        if (netReminderView != null) {
            return;
        }
        ViewStub stubReminder = (ViewStub) (view.findViewById(R.id.stub_net_reminder));
        View netReminder = stubReminder.inflate();
        ChartTheme.CommonStyle commonStyle = ChartTheme.current.commonStyle;
        netReminderView = netReminder.findViewById(R.id.rl_net_remind);
        netReminderView.setBackgroundColor(commonStyle.background);
        ImageView ivRemind = (ImageView) netReminderView.findViewById(R.id.iv_net_remind);
        ivRemind.setImageDrawable(getResources().getDrawable(commonStyle.remindIcon));
        // Tapping the reminder retries the load, which hides the reminder and shows the progress
        // bar again.
        netReminderView.setOnClickListener(v -> {
            loadData();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void showLoading(QueryType queryType) {
        if (destroyed) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (netReminderView != null) {
                    netReminderView.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initChartViews() {
        if (destroyed) return;
        // Views are bound once per view lifetime; onDestroyView nulls these fields so the next
        // view is bound from scratch.
        if (avgChartView != null || volumnChartView != null) {
            return;
        }

        avgChartView = (AvgChartView) getView().findViewById(R.id.chart_avg_view);
        volumnChartView = (AvgVolumnChartView) getView().findViewById(R.id.avg_volumn_chart_view);
        avgChartView.setOnChartGestureListener(gestureHandler);
        avgAdapter.setCategoryInfo(categoryInfo);
        // Relies on timerAxis being built already; both callers build it before posting this work.
        avgAdapter.setTimerAxis(getTimerAxis());
        avgChartView.setChartAdapter(avgAdapter);

        volumnChartView.setOnChartGestureListener(gestureHandler);
        volumnAdapter.setTimerAxis(getTimerAxis());
        volumnAdapter.setCategoryInfo(categoryInfo);
        volumnChartView.setChartAdapter(volumnAdapter);

        avgChartView.getAxisLeft().setLabelCount(3, true);
        avgChartView.getAxisRight().setLabelCount(3, true);
        avgChartView.getAxisLeft().setDashLines(new int[]{1});

        // Individual stocks also get the detail panel, subject to the hidden flag in
        // updateIndividualDetail.
        if (categoryInfo.getQuotationType() == QuotationType.INDIVIDUAL) {
            updateIndividualDetail();
        }
    }

    private void updateIndividualDetail() {
        if (destroyed) return;
        if (!hidden) {
            // The child is found by its class-name tag, so a detail fragment already held by the
            // child manager is reused rather than added twice.
            Fragment f = getChildFragmentManager().findFragmentByTag(IndividualDetailFragment.class.getSimpleName());
            if (f == null) {
                individualDetailFragment = IndividualDetailFragment.newInstance(categoryInfo);
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_individual_detail_container, individualDetailFragment, IndividualDetailFragment.class.getSimpleName())
                        .commitAllowingStateLoss();
                // Running the commit now attaches the new child before setBigOrderRatio and
                // resumeMmp are called below. commitAllowingStateLoss avoids the exception a plain
                // commit throws after state has been saved.
                getChildFragmentManager().executePendingTransactions();
            } else {
                individualDetailFragment = (IndividualDetailFragment) f;
                // A reused child whose view has been taken out of the container gets its view
                // added back.
                if (individualDetailFragment.getView().getParent() == null) {
                    ((ViewGroup) getView().findViewById(R.id.fl_individual_detail_container)).addView(individualDetailFragment.getView());
                }
            }
            if (quoteData != null) {
                individualDetailFragment.setBigOrderRatio(quoteData.high);
            }
            // resumeMmp is skipped when isHkUsHsgt is true; refreshIndividualDetail follows the
            // same rule.
            if (!categoryInfo.isHkUsHsgt()) {
                individualDetailFragment.resumeMmp();
            }
        } else {
            // While hidden, the child is removed completely and the removal runs at once.
            Fragment f = getChildFragmentManager().findFragmentByTag(IndividualDetailFragment.class.getSimpleName());
            if (f != null) {
                getChildFragmentManager()
                        .beginTransaction()
                        .remove(f)
                        .commitAllowingStateLoss();
                getChildFragmentManager().executePendingTransactions();
            }
        }
    }


    private void refreshIndividualDetail() {
        // Skipped while hidden, before the child exists or is attached, and when isHkUsHsgt is
        // true. A missing quote passes 0 as the ratio.
        if (categoryInfo == null || hidden || individualDetailFragment == null || !individualDetailFragment.isAdded() || categoryInfo.isHkUsHsgt()) {
            return;
        }
        individualDetailFragment.setBigOrderRatio(quoteData != null ? quoteData.high : 0);
        individualDetailFragment.refreshDetailIfVisible();
        individualDetailFragment.resumeMmp();
    }

    public void refresh() {
        // Applies the current theme to any bound charts, clears the detail panel, then pushes the
        // loader's quotes again so the charts redraw.
        if (avgChartView != null) avgChartView.refreshTheme();
        if (volumnChartView != null) volumnChartView.refreshTheme();
        if(individualDetailFragment != null) individualDetailFragment.clearData();
        updateCharts();
    }
    @Override
    public boolean isReady() {
        return hidden;
    }
}
