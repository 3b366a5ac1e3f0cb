/*
 * Shows a stock chart that switches between an intraday average-price chart, a five-day average
 * chart and a candlestick chart with a lower indicator pane, chosen by lineType. Quotes come from
 * a QuoteManager created in the first onViewCreated. onResume registers this fragment as its
 * callback, requestNormalData starts a load, and fetchQuotes and saveQuotes report back, with
 * saveQuotes inflating the matching ViewStub and feeding the adapters. Each chart family is
 * inflated at most once per view, guarded by its view fields. The destroyed flag, set in
 * onDestroyView, makes late runnables and callbacks return before they touch dropped views.
 */
package com.nortevio.stock.chart;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortevio.stock.chart.fragment.IndividualDetailFragment;
import com.nortevio.stock.chart.gesture.ChartView2;
import com.nortevio.stock.chart.listener.OnShowScheduleListener;
import com.nortevio.stock.chart.gesture.DataProvider;
import com.nortevio.stock.chart.gesture.DragListener;
import com.nortevio.stock.chart.gesture.HighlightGestureListener;
import com.nortevio.stock.chart.gesture.HighlightListener;
import com.nortevio.stock.chart.gesture.KlineGestureListener;
import com.nortevio.stock.chart.gesture.OnIndexChangedListener;
import com.nortevio.stock.chart.gesture.OnLineTypeChangedListener;
import com.nortevio.stock.chart.indicator.IndexFactory;
import com.nortevio.stock.chart.model.Amount;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.IndexLabel;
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
import com.nortevio.stock.chart.util.QuoteFormatter;
import com.nortevio.stock.chart.view.AvgChartView;
import com.nortevio.stock.chart.view.AvgVolumnChartView;
import com.nortevio.stock.chart.view.IndexChartView;
import com.nortevio.stock.chart.view.KlineChartView;
import com.nortevio.stock.chart.view.OnDrawLabelListener;
import com.nortevio.stock.chart.view.adapter.AvgChartAdapter;
import com.nortevio.stock.chart.view.adapter.CandleChartAdapter;
import com.nortevio.stock.chart.view.adapter.CombinedChartAdapter;
import com.nortevio.stock.chart.view.adapter.VolumeChartAdapter;
import com.nortevio.stock.chart.widget.AvgMarkView;
import com.nortevio.stock.chart.widget.FQTypePopup;
import com.nortevio.stock.chart.widget.IndexTabContainer;
import com.nortevio.stock.chart.widget.IndexTypePopup;
import com.nortevio.stock.chart.widget.KlineMarkView;
import com.nortevio.stock.chart.widget.LineTypeTabContainer;
import com.lorneza.data.GkpResponse;
import com.lorneza.data.Stock;
import com.lorneza.data.StockFundamental;
import com.lorneza.data.result.FdResult;
import com.lorneza.httpprovider.ApiFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Implements the loader, quote listener, gesture, boundary and tab callbacks itself, so the
 * QuoteManager, the gesture helpers and the tab containers all call straight into this one
 * instance.
 */
public class ChartFragment extends Fragment implements QuoteCallbacks.QuoteLoader, QuoteCallbacks.QuoteDataListener, DragListener, HighlightListener, KlineGestureListener.BoundaryListener, DataProvider, OnIndexChangedListener, OnLineTypeChangedListener {

    /**
     * True from onDestroyView until the next onViewCreated; view-touching methods return early
     * while it is set, because posted runnables and network callbacks can arrive after the views
     * are gone.
     */
    private boolean destroyed;
    /**
     * Read from the fragment arguments in onViewCreated; most methods use it without a null check,
     * so they must not run before that.
     */
    protected CategoryInfo categoryInfo;
    /**
     * When true the individual-detail child fragment is removed and its container hidden; isReady
     * also returns this value.
     */
    private boolean detailMode;
    private ViewGroup chartContainer;

    /**
     * Keeps loadAmounts from starting a second request while one is in flight; cleared in both
     * onNext and onError.
     */
    private boolean amountLoading;
    /**
     * Null until the first successful amount request; passed to klineMarkView both when the mark
     * view is inflated and when the request returns, whichever comes later.
     */
    private List<Amount> amounts;

    private KlineChartView klineChartView;
    private IndexChartView indexChartView;

    private AvgChartView avgChartView;
    private AvgChartView avg5ChartView;


    private AvgVolumnChartView avgVolumnChartView;
    private AvgVolumnChartView avg5VolumnChartView;

    private KlineMarkView klineMarkView;
    private AvgMarkView avgMarkView;

    private TextView fqLabel;
    private FQTypePopup fqPopup;

    private LinearLayout dkTipLayout;
    private LinearLayout kpTipLayout;
    private TextView gkpLabel;

    private ImageView fullScreenButton;

    private ProgressBar progressBar;
    /**
     * avg and avg5d select the two average-price chart families; every other value selects the
     * candlestick views.
     */
    private LineType lineType = LineType.avg;
    private TextView markLabel;

    /**
     * 线种类选择界面
     */
    private LineTypeTabContainer lineTypeTabContainer;
    /**
     * 技术指标选择界面
     */
    private IndexTabContainer indexTabContainer;
    private IndexTypePopup indexPopup;
    /**
     * Rebuilt on each index popup show; its order turns a selected main index type into the
     * position sent to showScheduleListener, e.g. CBX becomes 1.
     */
    private ArrayList<String> indexTypes = new ArrayList<>();
    /**
     * Lower-pane indicator used until indexTabContainer exists; after that getSubIndexType reads
     * the tab container instead.
     */
    private String subIndexType = "VOLUME";
    /**
     * Main-pane indicator set by the line-type tabs or the index popup; DK and KP turn on their
     * tips, and DK also forces forward adjustment in getFqType.
     */
    private String mainIndexType = "VOLUME";


    /**
     * One gesture listener serves both candlestick panes, so they scroll, zoom and highlight over
     * the same start and end index range.
     */
    private KlineGestureListener scaleHelper;

    private CandleChartAdapter klineAdapter;
    private CombinedChartAdapter klineIndexAdapter;
    private AvgChartAdapter avgAdapter;

    private VolumeChartAdapter avg5VolumnAdapter;
    private AvgChartAdapter avg5Adapter;

    /**
     * Each average chart family shares one highlight listener between its price and volume views,
     * so the highlight moves on both at once.
     */
    private HighlightGestureListener avgGestureHelper;
    private HighlightGestureListener avg5GestureHelper;
    private VolumeChartAdapter avgVolumnAdapter;


    /**
     * Latest pushed quote from onQuoteData; null until the first push arrives.
     */
    private QuoteData quoteData;
    private ChartView2 highLightListener;
    private OnShowScheduleListener showScheduleListener;
    /** set while the user may only see delayed quotes: the charts then ask for snapshots */
    private boolean permissionLimited;
    /**
     * Built lazily by initTimerAxis on the first fetchQuotes or saveQuotes; a chart inflated
     * before that gets null from getTimerAxis.
     */
    private TimerAxis timerAxis;
    /**
     * Set by updateIndividualDetail; stays null until the intraday chart of an individual stock is
     * first shown outside detail mode.
     */
    private IndividualDetailFragment individualDetailFragment;

    /**
     * The user's pick from the adjustment popup; getFqType returns it only for line types that
     * support adjustment.
     */
    private FQType fqType = FQType.QFQ;

    private ViewGroup avgChartContainer;
    private ViewGroup avg5ChartContainer;
    private ViewGroup klineChartContainer;
    private ViewGroup individualDetailContainer;

    /**
     * Created once in the first onViewCreated and kept when the view is recreated; stopped only in
     * onDestroy.
     */
    private QuoteManager dataProvider;

    /**
     * Inflated from its stub the first time a normal fetch starts; dropped in onDestroyView
     * together with the other views.
     */
    private View netReminderView;

    /**
     * Inflates the intraday stub once and binds its price and volume views to their adapters and
     * the shared highlight helper. The mark views are made first so updateMarkView can bind the
     * average mark to the new chart.
     */
    private void initAvgChartView() {
        if (destroyed) {
            return;
        }

        initMarkViews();

        // A ViewStub can be inflated only once, so a non-null view field means this view already
        // holds the chart.
        if (avgChartView != null || avgVolumnChartView != null) {
            return;
        }

        // getView must be non-null here; callers reach this through initChartViews, which runs on
        // the UI thread and checks destroyed first.
        View containerView = ((ViewStub) getView().findViewById(R.id.stub_avg_view)).inflate();

        avgChartView = (AvgChartView) containerView.findViewById(R.id.chart_avg_view);
        avgChartContainer = (ViewGroup) containerView.findViewById(R.id.chart_avg_view_container);
        avgVolumnChartView = (AvgVolumnChartView) containerView.findViewById(R.id.avg_volumn_chart_view);
        individualDetailContainer = (ViewGroup) containerView.findViewById(R.id.fl_individual_detail_container);

        // The detail pane is visible only for individual stocks outside detail mode.
        individualDetailContainer.setVisibility(!detailMode && categoryInfo.getQuotationType() == QuotationType.INDIVIDUAL ? View.VISIBLE : View.GONE);


        avgChartView.setOnChartGestureListener(avgGestureHelper);
        // The price view takes avgAdapter (an AvgChartAdapter) and the volume view takes
        // avgVolumnAdapter (a VolumeChartAdapter). refreshAvgChart feeds both of them.
        avgAdapter.setCategoryInfo(categoryInfo);
        avgAdapter.setTimerAxis(getTimerAxis());
        avgChartView.setChartAdapter(avgAdapter);
        updateMarkView();

        avgVolumnChartView.setOnChartGestureListener(avgGestureHelper);
        avgVolumnAdapter.setTimerAxis(getTimerAxis());
        avgVolumnAdapter.setCategoryInfo(categoryInfo);
        avgVolumnChartView.setChartAdapter(avgVolumnAdapter);
        avgGestureHelper.setDismissImmediately(false);

        // updateIndividualDetail uses individualDetailContainer, so it can run only after the
        // container was found above.
        if (categoryInfo.getQuotationType() == QuotationType.INDIVIDUAL) {
            updateIndividualDetail();
        }

    }

    /**
     * The same one-time inflation as initAvgChartView, for the five-day stub, which has no detail
     * pane.
     */
    private void initAvg5ChartView() {
        if (destroyed) {
            return;
        }

        initMarkViews();

        if (avg5ChartView != null || avg5VolumnChartView != null) {
            return;
        }

        View containerView = ((ViewStub) getView().findViewById(R.id.stub_avg5_view)).inflate();

        avg5ChartView = (AvgChartView) containerView.findViewById(R.id.chart_avg5_view);
        avg5ChartContainer = (ViewGroup) containerView.findViewById(R.id.chart_avg5_view_container);
        avg5VolumnChartView = (AvgVolumnChartView) containerView.findViewById(R.id.avg5_volumn_chart_view);

        avg5ChartView.setOnChartGestureListener(avg5GestureHelper);
        avg5Adapter.setTimerAxis(getTimerAxis());
        avg5Adapter.setCategoryInfo(categoryInfo);
        avg5ChartView.setChartAdapter(avg5Adapter);
        updateMarkView();

        avg5VolumnChartView.setOnChartGestureListener(avg5GestureHelper);
        avg5VolumnAdapter.setTimerAxis(getTimerAxis());
        avg5VolumnAdapter.setCategoryInfo(categoryInfo);
        avg5VolumnChartView.setChartAdapter(avg5VolumnAdapter);
    }

    /**
     * Adds or removes the individual-detail child fragment to match detailMode, then re-places the
     * full-screen button, whose margin depends on this container's visibility.
     */
    private void updateIndividualDetail() {
        if (destroyed) {
            return;
        }
        if (!detailMode) {
            // The child is looked up by its simple class name as tag, so a fragment the child
            // manager already holds is reused rather than added a second time.
            Fragment fragment = getChildFragmentManager().findFragmentByTag(IndividualDetailFragment.class.getSimpleName());
            if (fragment == null) {
                individualDetailFragment = IndividualDetailFragment.newInstance(categoryInfo);
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_individual_detail_container, individualDetailFragment, IndividualDetailFragment.class.getSimpleName())
                        .commitAllowingStateLoss();
                // Runs the commit right away so the child is attached before setTabListener and
                // the calls below reach it.
                getChildFragmentManager().executePendingTransactions();
                individualDetailFragment.setTabListener(highLightListener);
            } else {
                individualDetailFragment = (IndividualDetailFragment) fragment;
                // A reused child can lose its view's parent when this fragment's view is
                // recreated; it is then added back by hand.
                if (individualDetailFragment.getView().getParent() == null) {
                    ((ViewGroup) getView().findViewById(R.id.fl_individual_detail_container)).addView(individualDetailFragment.getView());
                }
            }
            individualDetailContainer.setVisibility(View.VISIBLE);
            if (quoteData != null) {
                // The ratio passed is the quote's high field; skipped until a quote has arrived.
                individualDetailFragment.setBigOrderRatio(quoteData.high);
            }
            // Resumed only for categories where isHkUsHsgt is false.
            if (!categoryInfo.isHkUsHsgt()) {
                individualDetailFragment.resumeMmp();
            }
        } else {
            // In detail mode the child is removed at once so the container can be hidden with
            // nothing behind it.
            Fragment fragment = getChildFragmentManager().findFragmentByTag(IndividualDetailFragment.class.getSimpleName());
            if (fragment != null) {
                getChildFragmentManager()
                        .beginTransaction()
                        .remove(fragment)
                        .commitAllowingStateLoss();
                getChildFragmentManager().executePendingTransactions();
            }
            individualDetailContainer.setVisibility(View.GONE);
        }
        updateFullScreenButton();
    }

    /**
     * Inflates the shared mark-view stub once; both chart families call this first so the overlay
     * exists before any chart binds to it.
     */
    private void initMarkViews() {
        if (destroyed) {
            return;
        }
        if (avgMarkView != null || klineMarkView != null) {
            return;
        }
        View view = ((ViewStub) getView().findViewById(R.id.stub_mark_view)).inflate();
        avgMarkView = (AvgMarkView) view.findViewById(R.id.avg_mark_view);
        klineMarkView = (KlineMarkView) view.findViewById(R.id.kline_mark_view);

        klineMarkView.setType(categoryInfo.getQuotationType());
        // May pass null when amounts have not loaded yet; loadAmounts sets them again when they
        // arrive.
        klineMarkView.setAmounts(amounts);
    }

    /**
     * Binds the average mark view to whichever average chart matches lineType; does nothing for
     * candlestick types or before the mark view is inflated.
     */
    private void updateMarkView() {
        if (avgMarkView == null) {
            return;
        }

        if (lineType == LineType.avg && avgChartView != null) {
            avgMarkView.bindChartView(avgChartView);
        } else if (lineType == LineType.avg5d && avg5ChartView != null) {
            avgMarkView.bindChartView(avg5ChartView);
        }
    }

    private String getSubIndexType() {
        return indexTabContainer != null ? indexTabContainer.getCurrentIndexType() : subIndexType;
    }

    /**
     * Clears the highlight on the gesture helper of the current chart family; callers run it
     * before data or type changes so a highlight cannot point at old points.
     */
    private void resetGesture() {
        if (lineType == LineType.avg) {
            if (avgGestureHelper != null) {
                avgGestureHelper.dismissHighlight();
            }
        } else if (lineType == LineType.avg5d) {
            if (avg5GestureHelper != null) {
                avg5GestureHelper.dismissHighlight();
            }
        } else if (scaleHelper != null) {
            scaleHelper.resetHighlight();
        }
    }

    /**
     * Skipped before onCreateView has found the container; otherwise it marks lineType and
     * mainIndexType as selected.
     */
    private void updateLineTypeTab() {
        if (lineTypeTabContainer == null) {
            return;
        }
        lineTypeTabContainer.updateSelection(lineType, mainIndexType);
    }

    /**
     * Pushes data only when the child is attached, detail mode is off and isHkUsHsgt is false;
     * with no quote yet the ratio sent is 0.
     */
    private void updateIndividualDetailData() {
        if (categoryInfo != null && !detailMode && individualDetailFragment != null && individualDetailFragment.isAdded() && !categoryInfo.isHkUsHsgt()) {
            individualDetailFragment.setBigOrderRatio(quoteData != null ? quoteData.high : 0);
            individualDetailFragment.refreshDetailIfVisible();
            individualDetailFragment.resumeMmp();
        }
    }

    /**
     * Called after each candlestick load and once in onViewCreated; both loaders return early when
     * their data is already present.
     */
    private void loadExtraData() {
        loadAmounts();
        loadShareOut();
    }

    /**
     * Fetches the total share count for a non-zero category type; a positive shareOut already
     * stored skips the request.
     */
    private void loadShareOut() {
        if (categoryInfo.type == 0) {
            return;
        }
        if (categoryInfo.shareOut > 0) {
            return;
        }
        Stock stock = categoryInfo.getStock();
        ApiFactory.getStockApi()
                .getStockFundamental(stock.symbol, stock.market)
                .subscribe(new Subscriber<FdResult<StockFundamental>>() {
                    @Override
                    public void onCompleted() {
                        Log.d("ChartFragment", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("ChartFragment", e.toString());

                    }

                    @Override
                    public void onNext(FdResult<StockFundamental> result) {
                        // Stored on categoryInfo, so every holder of this instance sees it; a
                        // total share text that is not a number makes parseDouble throw
                        // NumberFormatException here.
                        categoryInfo.shareOut = Double.parseDouble(result.data.getData().getTotalShare());
                    }

                });
    }

    private void restoreWindowAlpha() {
        setWindowAlpha(1f);
    }

    /**
     * The category goes in as a parcelable argument so it survives fragment recreation;
     * onViewCreated reads it back under the same key.
     */
    public static ChartFragment newInstance(CategoryInfo categoryInfo) {
        ChartFragment fragment = new ChartFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CategoryInfo", categoryInfo);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Dims the whole activity window while a popup is open, and 1f restores it; skipped when the
     * fragment is detached.
     */
    private void setWindowAlpha(float alpha) {
        if (getActivity() == null) {
            return;
        }
        final WindowManager.LayoutParams layout = getActivity().getWindow().getAttributes();
        layout.alpha = alpha;
        getActivity().getWindow().setAttributes(layout);
    }

    /**
     * The popup is built once and reused; its dismiss listener undoes the 0.7 dimming applied just
     * before it is shown.
     */
    private void showIndexPopup(View anchor) {
        if (indexPopup == null) {
            indexPopup = new IndexTypePopup(getContext());
            indexPopup.setListener(this::onMainIndexSelected);
            indexPopup.setOnDismissListener(this::restoreWindowAlpha);
        }
        // This order is what onMainIndexSelected turns into a position: MA is 0, CBX is 1 and TDX
        // is 2.
        indexTypes.clear();
        indexTypes.add("MA");
        indexTypes.add("CBX");
        indexTypes.add("TDX");
        indexPopup.setSelectedType(klineAdapter.getChartType());
        setWindowAlpha(0.7f);
        indexPopup.showAsDropDown(anchor);
    }

    /**
     * Recomputes the main-pane indicator lines over the adapter's displayed data, refreshes the
     * title and redraws. The lines are set before notifyDataChanged so the redraw already uses the
     * new type.
     */
    private void changeMainIndex(String type) {
        mainIndexType = type;
        klineAdapter.setChartType(mainIndexType);
        // Passing null marks only sets the title and clears the colored legend text.
        drawTopLabels(null, mainIndexType, gkpLabel, markLabel);
        IndexFactory.getIndex(categoryInfo.id, mainIndexType).setIndexLines(categoryInfo.id, lineType, klineAdapter.getDisplayData(), getFqType());
        klineAdapter.notifyDataChanged();
        resetGesture();
    }

    /**
     * Joins each label's text plus a space and colors every piece with its own span. index holds
     * each label's start offset, and each span runs to the next start or to the end. For labels
     * MA5 and MA10 the text is "MA5 MA10 ", the starts are 0 and 4, and the spans cover 0 to 4 and
     * 4 to 9.
     */
    private void drawTopLabels(List<IndexLabel> marks, String type, TextView indexLabelView, TextView topLablesView) {
        String indexTitle = getIndexTitle(type);

        int[] index = new int[0];
        StringBuilder sb = new StringBuilder();

        if (marks != null) {
            index = new int[marks.size()];
            for (IndexLabel mark : marks) {
                index[marks.indexOf(mark)] = sb.length();
                sb.append(mark.text + " ");

            }
        }

        Log.i("OnDrawTopLabel", sb.toString());

        SpannableString spanString = new SpannableString(sb.toString());
        for (int i = 0; i < index.length; i++) {
            int end = (i + 1) >= index.length ? sb.length() : index[i + 1];
            spanString.setSpan(new ForegroundColorSpan(marks.get(i).color), index[i], end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if (indexLabelView != null) {
            indexLabelView.setText(indexTitle);
        }

        if (topLablesView != null) {
            topLablesView.setText(spanString);
        }


    }


    /**
     * Adjustment choice applies only when the quote source is 1 and ChartUtil treats the line type
     * as an individual daily line for this id.
     */
    private boolean isSupportedLineType(LineType lineType) {
        return categoryInfo.getQuoteSrc() == 1
                && ChartUtil.isIndividualDaily(lineType, categoryInfo.id);
    }

    /**
     * TDX maps to the channel-line title and CBX to the cost-line title; any other value, null
     * included, shows MA.
     */
    private String getIndexTitle(String type) {
        if ("TDX".equals(type)) {
            return "通道线";
        } else if ("CBX".equals(type)) {
            return "成本线";
        } else {
            return "MA";
        }
    }


    /**
     * Inflates the reminder stub once and applies the current theme; tapping it retries through
     * requestNormalData.
     */
    private void showNetReminder(View containerView) {
        if (destroyed) {
            return;
        }
        if (netReminderView != null) {
            return;
        }

        ViewStub skeletonScreenStub = (ViewStub) containerView.findViewById(R.id.stub_net_reminder);
        View viewStub = skeletonScreenStub.inflate();
        ChartTheme.CommonStyle commonStyle = ChartTheme.current.commonStyle;

        netReminderView = viewStub.findViewById(R.id.rl_net_remind);
        netReminderView.setBackgroundColor(commonStyle.background);

        ImageView netRemindIcon = (ImageView)netReminderView.findViewById(R.id.iv_net_remind);
        netRemindIcon.setImageDrawable(getResources().getDrawable(commonStyle.remindIcon));
        netReminderView.setOnClickListener(this::onNetReminderClick);

    }

    /**
     * Shows only the container matching lineType: avg, avg5d, or the candlestick container for any
     * other type; containers not yet inflated are skipped.
     */
    private void updateChartVisibility(LineType lineType) {
        if (destroyed) {
            return;
        }
        if (avgChartContainer != null) {
            avgChartContainer.setVisibility(lineType == LineType.avg ? View.VISIBLE : View.GONE);
        }

        if (avg5ChartContainer != null) {
            avg5ChartContainer.setVisibility(lineType == LineType.avg5d ? View.VISIBLE : View.GONE);
        }

        if (klineChartContainer != null) {
            klineChartContainer.setVisibility(lineType != LineType.avg && lineType != LineType.avg5d ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Posted to the UI thread because load callbacks call it; the reminder is hidden so the
     * spinner and the reminder never show together.
     */
    private void showLoading(final QueryType type) {
        if (destroyed) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (netReminderView != null) {
                    netReminderView.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.VISIBLE);
                if (showScheduleListener != null) {
                    showScheduleListener.onShowSchedule();
                }
            }
        });
    }

    private void onFqLabelClick(View view) {
        showFqPopup();
    }

    /**
     * A null or empty type leaves the current tab as it is.
     */
    private void selectIndexTab(String type) {
        if (klineIndexAdapter == null) {
            return;
        }
        if (type != null && !type.isEmpty()) {
            indexTabContainer.setCurrentTabIndex(type);
        }
    }

    private void onIndexLabelClick(View view) {
        showIndexPopup(view);
    }

    /**
     * Reports the type's position in indexTypes; a type not in that list is reported as -1.
     */
    private void onMainIndexSelected(String type) {
        changeMainIndex(type);
        if (showScheduleListener != null) {
            showScheduleListener.onIndexChanged(indexTypes.indexOf(type));
        }
    }

    private void onNetReminderClick(View view) {
        requestNormalData();
    }

    /**
     * DK always uses forward adjustment. Otherwise the user's choice applies only to supported
     * line types, and everything else is unadjusted. The same value keys the cache lookups and the
     * filter in saveQuotes, so a load must be requested with it.
     */
    private FQType getFqType() {
        if (mainIndexType.equals("DK")) {
            return FQType.QFQ;
        }

        if (isSupportedLineType(lineType)) {
            return fqType;
        }

        return FQType.BFQ;
    }



    /**
     * Built once, so its initial selection is set only at creation. A selection updates the label,
     * stores the type and starts a normal load with that type.
     */
    private void showFqPopup() {
        if (fqPopup == null) {
            fqPopup = new FQTypePopup(getActivity());
            fqPopup.setOnFqTypeSelectListener(new FQTypePopup.OnFqTypeSelectListener() {
                @Override
                public void onFqTypeSelected(String msg, FQType type) {
                    fqLabel.setText(msg);
                    fqType = type;
                    showLoading(QueryType.NORMAL);
                    dataProvider.startLoad(lineType, QueryType.NORMAL, fqType);
                }
            });
            fqPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1f);
                }
            });
            fqPopup.setFqType(getFqType());
        }

        setWindowAlpha(0.6f);
        fqPopup.showAsDropDown(fqLabel);
    }

    /**
     * In DK mode the adjustment label gives way to the DK tip; otherwise the label is hidden for
     * unsupported line types and left as it is for supported ones.
     */
    private void updateDkTip() {
        if (fqLabel == null) {
            return;
        }

        boolean dk = mainIndexType.equals("DK");

        if (dk) {
            fqLabel.setVisibility(View.GONE);
            dkTipLayout.setVisibility(View.VISIBLE);
        } else {
            if (!isSupportedLineType(lineType)) {
                fqLabel.setVisibility(View.GONE);
            }
            dkTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The index-title label shows only on daily candles for an individual stock of category type 0
     * with showGkp set and not in DK mode; when shown, its text is the title of the current main
     * index.
     */
    private void updateGkpLabel() {
        if (gkpLabel == null) {
            return;
        }

        boolean visible = LineType.k1d.equals(lineType)
                && !"DK".equals(mainIndexType)
                && categoryInfo != null
                && categoryInfo.type == 0
                && QuoteFormatter.parseQuotationType(categoryInfo.id) == QuotationType.INDIVIDUAL
                && categoryInfo.showGkp;

        if (visible) {
            gkpLabel.setVisibility(View.VISIBLE);
            gkpLabel.setText(getIndexTitle(mainIndexType));
        } else {
            gkpLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Only the KP main index shows this tip.
     */
    private void updateKpTip() {
        if (kpTipLayout == null) {
            return;
        }
        if (mainIndexType.equals("KP")) {
            kpTipLayout.setVisibility(View.VISIBLE);
        } else {
            kpTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden in landscape. In portrait the right margin is 8 dp, plus 126 dp when the detail pane
     * is visible beside the intraday chart, 134 dp in all, so the button is drawn clear of that
     * pane.
     */
    private void updateFullScreenButton() {
        if (fullScreenButton == null) {
            return;
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenButton.setVisibility(View.GONE);
        } else {
            // convertDpToPixel from the charting library scales by screen density, so 8 dp is 16
            // px at density 2.
            float margin = com.github.mikephil.charting.utils.Utils.convertDpToPixel(8.0F);
            if (individualDetailContainer != null
                    && individualDetailContainer.getVisibility() == View.VISIBLE
                    && lineType == LineType.avg) {
                margin += com.github.mikephil.charting.utils.Utils.convertDpToPixel(126.0F);
            }
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) fullScreenButton.getLayoutParams();
            layoutParams.rightMargin = (int) margin;
            fullScreenButton.setLayoutParams(layoutParams);
            fullScreenButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates only the chart family for the current lineType, then sets visibility; posted to the
     * UI thread because the quote callbacks call it.
     */
    private void initChartViews() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                long startTime = System.currentTimeMillis();
                if (lineType == LineType.avg) {
                    initAvgChartView();
                } else if (lineType == LineType.avg5d) {
                    initAvg5ChartView();
                } else {
                    initKlineView();
                }
                updateChartVisibility(lineType);
                long endTime = System.currentTimeMillis();
                Log.d("ChartFragment", "display initKLineChartView " + lineType + " use time: " + (endTime - startTime));
            }
        });
    }

    /**
     * Also hides the reminder, since it runs after data has been drawn or a history load came back
     * empty.
     */
    private void hideLoading() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (netReminderView != null) {
                    netReminderView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Runs for every normal fetch: makes sure the chart views exist, then shows the reminder over
     * them and hides the spinner. A later saveQuotes hides the reminder again through hideLoading.
     */
    private void showNetReminderIfNeeded() {
        if (destroyed) {
            return;
        }
        initChartViews();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view may already be gone by the time the posted runnable runs.
                if (getView() == null) {
                    return;
                }
                showNetReminder(getView());
                netReminderView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Inflates the candlestick stub once, finds the labels and tips it owns, and binds both panes
     * to scaleHelper and their adapters. These label fields stay null until this runs, which is
     * why updateDkTip, updateGkpLabel and updateKpTip check them.
     */
    private void initKlineView() {
        if (destroyed) {
            return;
        }

        initMarkViews();

        if (klineChartView != null || indexChartView != null) {
            return;
        }

        View containerView = ((ViewStub) getView().findViewById(R.id.stub_kline_view)).inflate();
        klineChartContainer = (ViewGroup) containerView.findViewById(R.id.kline_chart_view_container);
        klineChartView = (KlineChartView) containerView.findViewById(R.id.chart_module_kline_chart_view);
        indexChartView = (IndexChartView) containerView.findViewById(R.id.chart_sub_kline_chart_view);
        indexTabContainer = (IndexTabContainer) containerView.findViewById(R.id.chart_sub_index_tab_container);

        fqLabel = (TextView) containerView.findViewById(R.id.tv_fq);
        markLabel = (TextView) containerView.findViewById(R.id.mark_label);
        dkTipLayout = (LinearLayout) containerView.findViewById(R.id.ll_dk_tip);

        gkpLabel = (TextView) containerView.findViewById(R.id.tv_gkp_label);
        gkpLabel.setOnClickListener(this::onIndexLabelClick);

        kpTipLayout = (LinearLayout) containerView.findViewById(R.id.ll_kp_tip);

        fqLabel.setBackgroundColor(ChartTheme.current.popupTheme.background);
        fqLabel.setTextColor(ChartTheme.current.popupTheme.textColor);
        // the adjustment label starts hidden in every case
        fqLabel.setVisibility((!"DK".equals(mainIndexType) && !isSupportedLineType(lineType)) ? View.GONE : View.GONE);
        // QFQ shows the forward-adjusted text, HFQ the backward-adjusted text, and any other type
        // the unadjusted text.
        fqLabel.setText(fqType == FQType.QFQ ? "前复权" : fqType == FQType.HFQ ? "后复权" : "不复权");
        fqLabel.setOnClickListener(this::onFqLabelClick);

        // The tip is shown when mainIndexType is a suffix of KP, for example KP itself.
        kpTipLayout.setVisibility("KP".endsWith(mainIndexType) ? View.VISIBLE : View.GONE);
        klineMarkView.bindChart(klineChartView);
        indexTabContainer.setOnIndexChangedListener(this);
        // Restores the lower-pane tab remembered in subIndexType.
        selectIndexTab(subIndexType);

        klineChartView.setOnChartGestureListener(scaleHelper);
        klineAdapter.setTimerAxis(getTimerAxis());
        klineAdapter.setCategoryInfo(categoryInfo);
        klineChartView.setChartAdapter(klineAdapter);

        indexChartView.setOnChartGestureListener(scaleHelper);
        klineIndexAdapter.setTimerAxis(getTimerAxis());
        klineIndexAdapter.setCategoryInfo(categoryInfo);
        indexChartView.setChartAdapter(klineIndexAdapter);
        scaleHelper.setAutoDismiss(false);

        // Builds the main-pane legend from the chart's labels, each in its own color and followed
        // by three spaces; a null or empty list leaves the previous text.
        klineChartView.setOnDrawLabelListener(new OnDrawLabelListener() {
            @Override
            public void onDrawLabel(List<IndexLabel> marks) {
                SpannableStringBuilder spanString = new SpannableStringBuilder();
                if (marks != null && marks.size() > 0) {
                    for (int i = 0; i < marks.size(); i++) {
                        SpannableString ss = new SpannableString(marks.get(i).text);
                        ss.setSpan(new ForegroundColorSpan(marks.get(i).color), 0, marks.get(i).text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanString.append(ss);
                        spanString.append("   ");
                    }
                    markLabel.setText(spanString);
                }
            }
        });
    }

    /**
     * Re-themes each view that exists, then reloads the current chart's data so the adapters
     * redraw in the new colors. Candlestick types reload as FUTURE, so scaleHelper keeps its range
     * unless it holds no data yet.
     */
    public void applyTheme() {
        if (getView() == null) {
            return;
        }
        ChartTheme.CommonStyle commonStyle = ChartTheme.current.commonStyle;
        getView().findViewById(R.id.ll_chart_container).setBackgroundColor(commonStyle.backgroundAlt);
        // Not null-checked because onCreateView sets it whenever getView is non-null.
        lineTypeTabContainer.refresh();

        if (indexTabContainer != null) {
            indexTabContainer.refresh();
        }

        if (fqLabel != null) {
            fqLabel.setBackgroundColor(ChartTheme.current.popupTheme.background);
            fqLabel.setTextColor(ChartTheme.current.popupTheme.textColor);
        }

        if (fqPopup != null) {
            fqPopup.applyTheme();
        }

        if (klineChartView != null) {
            klineChartView.applyKlineStyle();
        }
        if (indexChartView != null) {
            indexChartView.applyIndexStyle();
        }

        if (avg5ChartView != null) {
            avg5ChartView.refreshTheme();
        }
        if (avg5VolumnChartView != null) {
            avg5VolumnChartView.refreshTheme();
        }

        if (avgChartView != null) {
            avgChartView.refreshTheme();
        }

        if (avgVolumnChartView != null) {
            avgVolumnChartView.refreshTheme();
        }

        if (avgMarkView != null) {
            avgMarkView.applyTheme();
        }

        if (klineMarkView != null) {
            klineMarkView.updateColors();
        }

        if (individualDetailFragment != null) {
            individualDetailFragment.clearData();
        }

        if (lineType == LineType.avg) {
            refreshAvgChart();
        } else if (lineType == LineType.avg5d) {
            refreshAvg5Chart();
        } else {
            loadChartData(QueryType.FUTURE);
        }
    }

    /**
     * Ignored before onViewCreated has read categoryInfo.
     */
    public void setEi(int ei) {
        if (categoryInfo != null) {
            categoryInfo.ei = ei;
        }
    }

    /**
     * Lower-pane tab switch: stores the type, recomputes that indicator over the displayed data
     * with the current adjustment and redraws, the same steps changeMainIndex takes for the main
     * pane.
     */
    @Override
    public void onIndexChanged(View oldView, String oldType, String newType) {
        subIndexType = newType;
        klineIndexAdapter.setChartType(newType);
        IndexFactory.getIndex(categoryInfo.id, newType).setIndexLines(categoryInfo.id, lineType, klineIndexAdapter.getDisplayData(), getFqType());
        klineIndexAdapter.notifyDataChanged();
        resetGesture();
    }

    /**
     * This listener also becomes the detail child's tab listener and receives the highlight, drag
     * and line-type events.
     */
    public void setHighLightListener(ChartView2 listener) {
        highLightListener = listener;
    }

    public void setOnShowScheduleListener(OnShowScheduleListener listener) {
        showScheduleListener = listener;
    }

    /** Limited: only delayed quotes, so the charts ask for snapshots instead of live pushes. */
    public void setPermissionLimited(boolean limited) {
        // Stored so that onViewCreated can apply it when the provider is created later; applied
        // right away when the provider already exists.
        permissionLimited = limited;
        if (dataProvider != null) {
            dataProvider.getSocketFetcher().setLiveEnabled(limited);
        }
    }

    /**
     * Ignores requests for a line type or adjustment other than the one on screen, so an old
     * reload cannot replace the series being shown.
     */
    @Override
    public void reloadQuotes(LineType lineType, FQType fqType) {
        if (lineType != this.lineType || fqType != getFqType()) {
            return;
        }
        dataProvider.startLoad(this.lineType, QueryType.NORMAL, fqType);
    }

    /**
     * Returns at once when neither the line type nor the main index changed. The old highlight is
     * cleared before the fields change, because resetGesture picks its helper from lineType. Then
     * the new chart family is inflated, a normal load starts, the tips are updated and both
     * outside listeners are told.
     */
    @Override
    public void onLineTypeChanged(LineType newType, LineType oldType, String indexType) {
        long start = System.currentTimeMillis();

        if (lineType == newType && mainIndexType.equals(indexType)) {
            return;
        }

        resetGesture();

        mainIndexType = indexType;
        lineType = newType;

        dataProvider.isGkpReady(lineType);

        initChartViews();
        requestNormalData();
        updateDkTip();
        updateGkpLabel();
        updateKpTip();
        if (lineType == LineType.avg) {
            updateIndividualDetailData();
        }
        if (highLightListener != null) {
            highLightListener.onLineTypeChanged(newType, indexType);
        }
        if (showScheduleListener != null) {
            showScheduleListener.onLineTypeChanged(newType, indexType);
        }

        long end = System.currentTimeMillis();
        Log.i("ChartFragment", "display onLineTypeChanged use time: " + (end - start));

        updateFullScreenButton();
    }

    /**
     * Takes the cached quotes for the current line type and adjustment and feeds both candlestick
     * adapters over scaleHelper's range. NORMAL resets the page size and range, FUTURE grows the
     * range for appended bars and HISTORY shifts it for bars added at the start. Returns quietly
     * when nothing is cached.
     */
    protected void loadChartData(QueryType queryType) {
        List<QuoteData> quotes = dataProvider.getQuotes(lineType, getFqType());
        List<GkpResponse.DataBean> gkpData = dataProvider.getGkpData();

        if (quotes == null) {
            return;
        }
        int count = quotes.size();

        // With no data held yet there is no range to grow or shift, so any query is treated as
        // NORMAL.
        if (scaleHelper.getDataCount() == 0) {
            queryType = QueryType.NORMAL;
        }
        if (queryType == QueryType.NORMAL) {
            klineAdapter.setDefaultCount(scaleHelper.getDefaultPageSize());
            klineIndexAdapter.setDefaultCount(scaleHelper.getDefaultPageSize());
            scaleHelper.initDataRange(count);
        } else if (queryType == QueryType.FUTURE) {
            scaleHelper.onDataCountChanged(count);
        } else if (queryType == QueryType.HISTORY) {
            scaleHelper.onDataShifted(count);
        }
        klineAdapter.setBasePrice(dataProvider.getFirstSellMoney());
        // The range is set before the data so the adapters show the window scaleHelper has just
        // computed.
        klineAdapter.setRange(scaleHelper.getStartIndex(), scaleHelper.getEndIndex());
        // FUTURE updates the existing series; other query types reload it together with the gkp
        // beans.
        if (queryType == QueryType.FUTURE) {
            klineAdapter.updateData(quotes, categoryInfo, lineType, mainIndexType, getFqType());
        } else {
            klineAdapter.loadDataWithBeans(quotes, categoryInfo, lineType, mainIndexType, getFqType(), gkpData);
        }

        klineIndexAdapter.setRange(scaleHelper.getStartIndex(), scaleHelper.getEndIndex());

        if (queryType == QueryType.FUTURE) {
            klineIndexAdapter.updateData(quotes, categoryInfo, lineType, getSubIndexType(), getFqType());
        } else {
            klineIndexAdapter.loadDataWithBeans(quotes, categoryInfo, lineType, getSubIndexType(), getFqType(), gkpData);
        }

        loadExtraData();
    }

    /**
     * Stores the pushed quote, hands it to the candlestick adapter as the previous quote and its
     * open field to both volume adapters as volume width, then refreshes whichever chart is
     * current.
     */
    @Override
    public void onQuoteData(QuoteData quoteData) {
        this.quoteData = quoteData;
        if (klineAdapter != null) {
            klineAdapter.setPreviousQuote(this.quoteData);
        }
        if (avgVolumnAdapter != null) {
            avgVolumnAdapter.setVolumeWidth(quoteData.open);
        }
        if (avg5VolumnAdapter != null) {
            avg5VolumnAdapter.setVolumeWidth(quoteData.open);
        }
        if (ChartUtil.isAverageLine(lineType)) {
            if (lineType == LineType.avg) {
                updateIndividualDetailData();
                refreshAvgChart();
            } else {
                refreshAvg5Chart();
            }
        } else {
            loadChartData(QueryType.FUTURE);
            // Daily charts in DK mode also request newer forward-adjusted bars, the adjustment
            // getFqType returns for DK.
            if (lineType == LineType.k1d && mainIndexType.equals("DK")) {
                dataProvider.startLoad(lineType, QueryType.FUTURE, FQType.QFQ);
            }

            // Minute lines also request newer unadjusted bars.
            if (ChartUtil.isMinuteLine(lineType)) {
                dataProvider.startLoad(lineType, QueryType.FUTURE, FQType.BFQ);
            }
        }
    }

    /**
     * Called when a load starts; builds the time axis before any chart that needs it is inflated,
     * and for NORMAL loads shows the reminder until saveQuotes hides it.
     */
    @Override
    public void fetchQuotes(String id, LineType lineType, QueryType queryType, FQType fqType) {
        if (timerAxis == null) {
            initTimerAxis();
        }
        if (queryType == QueryType.NORMAL) {
            showNetReminderIfNeeded();
        }
    }

    /**
     * Drops results for another stock, line type or adjustment, so late answers to an earlier
     * choice are ignored. An empty FUTURE result changes nothing and an empty HISTORY result only
     * stops the spinner. Otherwise it makes sure the axis and views exist and redraws the current
     * chart.
     */
    @Override
    public void saveQuotes(List<QuoteData> quotes, String id, LineType lineType, QueryType queryType, FQType fqType) {
        if (quotes == null) return;

        if (!categoryInfo.id.equals(id)) {
            return;
        }

        // getFqType is compared rather than fqType, because DK and unsupported line types override
        // the user's choice.
        if (getFqType() != fqType || this.lineType != lineType) {
            return;
        }

        if (queryType == QueryType.FUTURE && quotes.isEmpty()) {
            return;
        }
        if (queryType == QueryType.HISTORY && quotes.isEmpty()) {
            hideLoading();
            return;
        }

        long startTime = System.currentTimeMillis();
        if (timerAxis == null) {
            initTimerAxis();
        }

        initChartViews();

        if (this.lineType == LineType.avg) {
            refreshAvgChart();
        } else if (this.lineType == LineType.avg5d) {
            refreshAvg5Chart();
        } else {
            loadChartData(queryType);
        }
        hideLoading();
        long endTime = System.currentTimeMillis();
        Log.d("ChartFragment", "display onReceiverData use time: " + (endTime - startTime) + "," + lineType + queryType);
    }

    public void setKpVisible(boolean visible) {
        if (lineTypeTabContainer != null) {
            lineTypeTabContainer.setKPVisiable(visible);
        }
    }

    /**
     * 获取时间坐标
     */
    public TimerAxis getTimerAxis() {
        return timerAxis;
    }

    /**
     * Applied at once only while visible; otherwise the next chart inflation or detail update
     * reads the new flag.
     */
    public void setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
        if (isVisible()) {
            if (individualDetailContainer != null) {
                updateIndividualDetail();
            }
            requestNormalData();
        }
    }

    public LineType getLineType() {
        return lineType;
    }

    /**
     * 初始化坐标体系，如果子类需要特殊的坐标体系，则覆盖此方法重新创建坐标体系
     */
    protected void initTimerAxis() {
        timerAxis = TimerAxis.buildFromBondCategory(categoryInfo.getBondCategory(), true);
    }

    /**
     * Shows the spinner, then starts a NORMAL load for the current line type with the effective
     * adjustment; the results come back through fetchQuotes and saveQuotes.
     */
    protected void requestNormalData() {
        showLoading(QueryType.NORMAL);
        dataProvider.startLoad(lineType, QueryType.NORMAL, getFqType());
    }


    @Override
    public void onHighlightStarted() {
        Log.i("ChartFragment", "=====onShowHighLight=====");
        // Stops parent views from taking over the touch stream while the user drags the highlight;
        // onHighlightEnded releases it.
        chartContainer.requestDisallowInterceptTouchEvent(true);
        if (highLightListener != null) {
            highLightListener.onDataLoadStarted();
        }
        if (showScheduleListener != null) {
            showScheduleListener.onLongPressStart();
        }
    }

    @Override
    public void onHighlightEnded() {
        Log.i("ChartFragment", "=====onHideHighLight=====");
        chartContainer.requestDisallowInterceptTouchEvent(false);
        if (highLightListener != null) {
            highLightListener.onDataLoadFinished();
        }
        if (showScheduleListener != null) {
            showScheduleListener.onLongPressEnd();
        }
    }

    /**
     * While dragging, the parent is kept from intercepting touches until onDragEnded releases it.
     */
    @Override
    public void onDragged() {
        chartContainer.requestDisallowInterceptTouchEvent(true);
        if (highLightListener != null) {
            highLightListener.onDataLoadFailed();
        }
    }

    @Override
    public void onDragEnded() {
        chartContainer.requestDisallowInterceptTouchEvent(false);
        if (highLightListener != null) {
            highLightListener.onHighlightStarted();
        }
    }

    /**
     * Acts only while avg is current; both adapters load the same list, so price and volume bars
     * stay aligned.
     */
    protected void refreshAvgChart() {
        if (lineType == LineType.avg) {
            List<QuoteData> quotes = dataProvider.getQuotes(LineType.avg, getFqType());
            if (quotes == null) {
                return;
            }
            updateMarkView();
            avgAdapter.loadQuotes(quotes, categoryInfo, LineType.avg);
            avgVolumnAdapter.loadQuotes(quotes, categoryInfo, LineType.avg);
        }
    }

    @Override
    public boolean isReady() {
        return detailMode;
    }

    protected void refreshAvg5Chart() {
        if (lineType == LineType.avg5d) {
            List<QuoteData> quotes = dataProvider.getQuotes(LineType.avg5d, getFqType());
            if (quotes == null) {
                return;
            }
            updateMarkView();
            avg5Adapter.loadQuotes(quotes, categoryInfo, LineType.avg5d);
            avg5VolumnAdapter.loadQuotes(quotes, categoryInfo, LineType.avg5d);
        }
    }

    /**
     * Scrolling near the oldest bar fetches older daily bars, only for quote source 1 and only
     * until the provider reports that adjustment as fully loaded.
     */
    @Override
    public void onNearStart() {
        Log.i("ChartFragment", "=====onQueryHistory=====");
        if (ChartUtil.isDailyLine(lineType) && categoryInfo.getQuoteSrc() == 1) {
            if (!dataProvider.isFqLoaded(lineType, getFqType())) {
                showLoading(QueryType.HISTORY);
                dataProvider.startLoad(lineType, QueryType.HISTORY, getFqType());
            }
        }
    }

    /**
     * Reaching the newest bar starts no load; newer bars arrive through onQuoteData.
     */
    @Override
    public void onNearEnd() {
        Log.i("ChartFragment", "=====onQueryFuture=====");
    }


    /**
     * Skips quote sources other than 1, amounts already loaded and requests in flight. The request
     * is subscribed on the io scheduler with no observeOn, so these callbacks run on an io thread.
     */
    public void loadAmounts() {
        if (categoryInfo.getQuoteSrc() != 1) {
            return;
        }
        // && binds tighter than ||, so this reads as already loaded or still loading.
        if (amounts != null && !amounts.isEmpty() || amountLoading) {
            return;
        }
        amountLoading = true;
        ApiClient.getStockApi().getAmount(categoryInfo.id)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<SinaResult<List<Amount>>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        amountLoading = false;
                    }

                    @Override
                    public void onNext(SinaResult<List<Amount>> amountsResult) {
                        amountLoading = false;
                        // A failed result leaves amounts unchanged, so the next loadAmounts call
                        // tries again.
                        if (amountsResult.isSuccess()) {
                            amounts = amountsResult.result.data;
                            if (klineMarkView != null) {
                                klineMarkView.setAmounts(amounts);
                            }
                        }
                    }
                });
    }

    /**
     * A rotation changes the width, so the page size is recomputed at one bar per 7 dp, and
     * candlestick data reloads as NORMAL to reset the range; a 360 dp wide screen gives 51 bars.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        scaleHelper.setDefaultPageSize((int) (getContext().getResources().getDisplayMetrics().widthPixels / getContext().getResources().getDisplayMetrics().density / 7));
        if (!ChartUtil.isAverageLine(lineType)) {
            loadChartData(QueryType.NORMAL);
        }
        updateFullScreenButton();
    }

    /**
     * Only finds views here; categoryInfo, the adapters and the helpers are set up in
     * onViewCreated, so nothing in this method may use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long start = System.currentTimeMillis();
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_stock_chart2, container, false);
        long end = System.currentTimeMillis();
        Log.i("ChartFragment", "display layout use time: " + (end - start));

        view.findViewById(R.id.ll_chart_container).setBackgroundColor(ChartTheme.current.commonStyle.backgroundAlt);

        lineTypeTabContainer = (LineTypeTabContainer) view.findViewById(R.id.line_type_tab_container);
        progressBar = (ProgressBar) view.findViewById(R.id.chart_module_progress_bar);
        chartContainer = (ViewGroup) view.findViewById(R.id.fl_chart);

        fullScreenButton = (ImageView) view.findViewById(R.id.iv_full_screen);
        // Requests the other orientation than the current one, so each tap flips between portrait
        // and landscape.
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        return view;
    }



    @Override
    public void onDestroy() {
        // The provider is stopped only when the fragment itself is destroyed, not on view
        // teardown, so a recreated view reuses the running provider.
        super.onDestroy();
        dataProvider.stop();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Makes pending runnables and callbacks return before they touch the views cleared below.
        destroyed = true;
        // A recreated view inflates its own chart and reminder stubs and binds the charts to the
        // adapters.
        avgChartView = avg5ChartView = null;
        avgVolumnChartView = avg5VolumnChartView = null;
        klineChartView = null;
        indexChartView = null;
        avgMarkView = null;
        klineMarkView = null;
        netReminderView = null;
    }


    @Override
    public void onPause() {
        // Detaches this fragment as callback and price listener so no data arrives while paused,
        // then pauses the provider.
        super.onPause();
        if (dataProvider != null) {
            dataProvider.setCallback(null);
            dataProvider.setQuotePriceListener(null);
        }
        dataProvider.pause();
    }


    @Override
    public void onResume() {
        // Reattaches before requesting, so the answer to requestNormalData reaches saveQuotes.
        super.onResume();
        if (dataProvider != null) {
            dataProvider.setCallback(this);
            dataProvider.setQuotePriceListener(this);
        }
        long start = System.currentTimeMillis();
        requestNormalData();
        long end = System.currentTimeMillis();
        Log.i("ChartFragment", "display onViewCreated use time: " + (end - start));
        dataProvider.resume();
    }

    /**
     * Clears destroyed, reads the category, and builds fresh adapters and gesture helpers for this
     * view. The chart stubs are inflated later, when data or a line-type change reaches
     * initChartViews.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        destroyed = false;
        categoryInfo = (CategoryInfo) getArguments().getParcelable("CategoryInfo");

        lineTypeTabContainer.setCategoryInfo(categoryInfo);
        lineTypeTabContainer.setmWindow(getActivity().getWindow());
        lineTypeTabContainer.setDKVisiable(categoryInfo.hasDk());
        lineTypeTabContainer.setOnLineTypeChangeListener(this);

        // The provider outlives the view, so only the first view creates, configures and starts
        // it.
        if (dataProvider == null) {
            dataProvider = QuoteManager.getInstance(categoryInfo);
            dataProvider.getSocketFetcher().setLiveEnabled(permissionLimited);
            dataProvider.isGkpReady(lineType);
            dataProvider.start();
        }

        klineAdapter = new CandleChartAdapter(getActivity());
        klineIndexAdapter = new CombinedChartAdapter(getActivity());
        avgAdapter = new AvgChartAdapter(getActivity());
        avg5VolumnAdapter = new VolumeChartAdapter(getActivity());
        avg5Adapter = new AvgChartAdapter(getActivity());
        avgVolumnAdapter = new VolumeChartAdapter(getActivity());

        scaleHelper = new KlineGestureListener();
        scaleHelper.setBoundaryListener(this);
        scaleHelper.setDataProvider(this);
        scaleHelper.setHighlightListener(this);
        scaleHelper.setDragListener(this);
        // Default page size is one bar per 7 dp of width: 1080 px at density 3 is 360 dp, which
        // gives 51 bars.
        scaleHelper.setDefaultPageSize((int) (getContext().getResources().getDisplayMetrics().widthPixels / getContext().getResources().getDisplayMetrics().density / 7));

        avgGestureHelper = new HighlightGestureListener();
        avgGestureHelper.setDataProvider(this);
        avgGestureHelper.setHighlightListener(this);

        avg5GestureHelper = new HighlightGestureListener();
        avg5GestureHelper.setDataProvider(this);
        avg5GestureHelper.setHighlightListener(this);

        updateLineTypeTab();

        // Starts the amount and share-count loads early so the mark view has them when the
        // candlestick chart appears.
        loadExtraData();
    }

    /**
     * Reloads only in detail mode and only while the fragment is visible.
     */
    public void refreshIfVisible() {
        if (detailMode && isVisible()) {
            requestNormalData();
        }
    }


}
