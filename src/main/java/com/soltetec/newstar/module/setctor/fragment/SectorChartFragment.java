/*
 * Shows quotes for one category as an intraday average chart or as a day, week or month candle
 * chart, picked with a radio group. A QuoteManager for the category is built in onActivityCreated,
 * and the fragment asks it for data through startLoad. The manager answers through the callbacks
 * on this class: saveQuotes moves to the UI thread, shows the right chart and feeds the adapters.
 * lineType, indicatorName and fqType are shared by every path and decide both which quotes are
 * requested and which chart is visible, while the gesture listener holds the visible candle
 * window. Arguments are read in onCreate, and the provider, adapters and listeners exist before
 * onResume subscribes and requests data. Chart views are inflated lazily from view stubs and
 * dropped when the view is destroyed.
 */
package com.soltetec.newstar.module.setctor.fragment;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nortevio.stock.chart.gesture.DragListener;
import com.nortevio.stock.chart.gesture.HighlightGestureListener;
import com.nortevio.stock.chart.gesture.HighlightListener;
import com.nortevio.stock.chart.gesture.KlineGestureListener;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.TimerAxis;
import com.nortevio.stock.chart.quote.QuoteCallbacks;
import com.nortevio.stock.chart.quote.QuoteManager;
import com.nortevio.stock.chart.util.ChartUtil;
import com.nortevio.stock.chart.view.AvgChartView;
import com.nortevio.stock.chart.view.KlineChartView;
import com.nortevio.stock.chart.view.adapter.AvgChartAdapter;
import com.nortevio.stock.chart.view.adapter.BaseChartAdapter;
import com.nortevio.stock.chart.view.adapter.CandleChartAdapter;
import com.lorneza.socketprovider.ListenerGroup;
import com.lorneza.socketprovider.QuoteRequests;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.soltetec.newstar.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements the loader, data, drag, highlight and boundary callbacks itself, so the quote manager
 * and both gesture listeners call straight back into this fragment.
 */
@Metadata
public class SectorChartFragment extends Fragment implements QuoteCallbacks.QuoteLoader, QuoteCallbacks.QuoteDataListener,
        DragListener, HighlightListener, KlineGestureListener.BoundaryListener {
    /**
     * Static holder for the factory method and the line-type label map.
     */
    public static final Factory Companion = new Factory(null);
    /**
     * Last quote pushed through onQuoteData; it is handed to the candle adapter as the previous
     * quote.
     */
    private QuoteData quoteData;
    private CategoryInfo categoryInfo;
    /**
     * Assigned in initQuoteDataProvider; most methods throw an uninitialized-property exception if
     * they read it before onActivityCreated has run.
     */
    private QuoteManager quoteDataProvider;
    private AvgChartAdapter avgChartAdapter;
    private CandleChartAdapter klineChartAdapter;
    /**
     * Built lazily by resetTimerAxis on the first fetchQuotes or saveQuotes call, then given to
     * whichever chart adapter is shown.
     */
    private TimerAxis timerAxis;
    /**
     * Null until its view stub is inflated, and reset to null in onDestroyView so a new view
     * inflates the stub again.
     */
    private AvgChartView<AvgChartAdapter> avgChartView;
    private KlineChartView<CandleChartAdapter> klineChartView;
    /**
     * Tracks the start and end index of the candles in view, plus the data count and default page
     * size used by loadQuoteData.
     */
    private KlineGestureListener gestureListener;
    private HighlightGestureListener avgChartGestureListener;
    /**
     * Replaced on every onResume and stopped in onPause; it is never nulled, so onResume stops the
     * old one again before replacing it.
     */
    private ListenerGroup subscription;
    /**
     * Maps a view id to its found view; cleared in onDestroyView.
     */
    private HashMap viewCache;
    /**
     * The fragment starts on the average chart with the VOLUME indicator and QFQ adjustment; only
     * the radio group changes the line type and indicator afterwards.
     */
    private LineType lineType = LineType.avg;
    private String indicatorName = "VOLUME";
    private FQType fqType = FQType.QFQ;

    @Metadata
    public static final class Factory {
        private Factory() {
        }

        @NotNull
        public final SectorChartFragment newInstance(@NotNull CategoryInfo category) {
            // Rejects a null category before any bundle is built.
            Intrinsics.checkParameterIsNotNull(category, "category");
            SectorChartFragment fragment = new SectorChartFragment();
            Bundle bundle = new Bundle();
            // The key must match the one onCreate reads back.
            bundle.putParcelable("CategoryInfo", (Parcelable) category);
            fragment.setArguments(bundle);
            return fragment;
        }

        @NotNull
        public final Map<LineType, String> getLabels() {
            // Returns the shared label map; the radio listener throws if a line type it selects
            // has no entry here.
            return lineTypeNames;
        }

        /**
         * Only used to create the static Companion with a null marker; it delegates to the private
         * constructor.
         */
        public Factory(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * The average chart maps to VOLUME and every candle type maps to MA; these cover all four line
     * types the radio listener can set.
     */
    @NotNull
    private static final Map<LineType, String> lineTypeNames =
            MapsKt.mapOf(new Pair(LineType.avg, "VOLUME"), new Pair(LineType.k1d, "MA"),
                    new Pair(LineType.k1w, "MA"), new Pair(LineType.k1M, "MA"));

    /**
     * Does anything only while the average line is shown. It reads the cached average quotes for
     * the current adjustment type and reloads the average adapter; a null list leaves the chart as
     * it is.
     */
    private final void refreshAvgChartFromFragment() {
        if (lineType == LineType.avg) {
            QuoteManager quoteManager = quoteDataProvider;
            if (quoteManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("chartQuoteDataProvider");
            }
            final List<QuoteData> list = quoteManager.getQuotes(LineType.avg, currentFqType());
            if (list != null) {
                avgChartAdapter.loadQuotes(list, categoryInfo, LineType.avg);
            }
        }
    }

    /**
     * A null category passes a null bond category to the axis builder.
     */
    private final void resetTimerAxis() {
        CategoryInfo categoryInfo = this.categoryInfo;
        timerAxis = TimerAxis.buildFromBondCategory(categoryInfo != null ? categoryInfo.getBondCategory() : null, true);
    }

    /**
     * True only when a category is set, its quote source is 0, and ChartUtil accepts the line type
     * for that category id.
     */
    private final boolean hasValidCategoryFor(LineType lineType) {
        CategoryInfo it = this.categoryInfo;
        if (it != null && it.getQuoteSrc() == 0) {
            CategoryInfo it2 = this.categoryInfo;
            if (ChartUtil.isIndividualDaily(lineType, it2 != null ? it2.id : null)) {
                return true;
            }
        }
        return false;
    }

    private final FQType currentFqType() {
        // The DK indicator forces QFQ; otherwise a qualifying category keeps the stored fqType and
        // any other gets BFQ. For example, VOLUME on a category whose quote source is 1 yields
        // BFQ.
        return (Intrinsics.areEqual(indicatorName, "DK")) ? FQType.QFQ : (hasValidCategoryFor(lineType)) ? fqType : FQType.BFQ;
    }

    /**
     * Reads the cached quotes for the shown line type, moves the gesture window according to the
     * query type, then pushes that window and the data into the candle adapter. A null list skips
     * all of it.
     */
    private final void loadQuoteData(QueryType queryType) {
        QuoteManager quoteManager = quoteDataProvider;
        if (quoteManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chartQuoteDataProvider");
        }
        List<QuoteData> list = quoteManager.getQuotes(lineType, currentFqType());
        if (list != null) {
            int size = list.size();
            // With no data counted yet, any query is treated as NORMAL, so the first page starts a
            // new window instead of extending or shifting an empty one.
            if (gestureListener.getDataCount() == 0) {
                queryType = QueryType.NORMAL;
            }
            // A NORMAL load resets the adapter's default count and starts a fresh window over the
            // whole list size.
            if (queryType == QueryType.NORMAL) {
                CandleChartAdapter candleChartAdapter = klineChartAdapter;
                if (candleChartAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("klineChartAdapter");
                }
                candleChartAdapter.setDefaultCount(gestureListener.getDefaultPageSize());
                gestureListener.initDataRange(size);
            } else if (queryType == QueryType.FUTURE) {
                gestureListener.onDataCountChanged(size);
            } else if (queryType == QueryType.HISTORY) {
                gestureListener.onDataShifted(size);
            }
            CandleChartAdapter candleChartAdapter2 = klineChartAdapter;
            if (candleChartAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("klineChartAdapter");
            }
            QuoteManager quoteManager2 = quoteDataProvider;
            if (quoteManager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("chartQuoteDataProvider");
            }
            // The base price comes from the manager's first sell money value.
            candleChartAdapter2.setBasePrice(quoteManager2.getFirstSellMoney());
            CandleChartAdapter candleChartAdapter3 = klineChartAdapter;
            if (candleChartAdapter3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("klineChartAdapter");
            }
            // The range is set before the data, so the adapter draws the window just computed.
            candleChartAdapter3.setRange(gestureListener.getStartIndex(), gestureListener.getEndIndex());
            // A FUTURE result updates the existing data in place; NORMAL and HISTORY results
            // replace it with a full load.
            if (queryType == QueryType.FUTURE) {
                CandleChartAdapter candleChartAdapter4 = klineChartAdapter;
                if (candleChartAdapter4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("klineChartAdapter");
                }
                candleChartAdapter4.updateData(list, categoryInfo, lineType, indicatorName, currentFqType());
            } else {
                CandleChartAdapter candleChartAdapter5 = klineChartAdapter;
                if (candleChartAdapter5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("klineChartAdapter");
                }
                candleChartAdapter5.loadData(list, categoryInfo, lineType, indicatorName, currentFqType());
            }
            onQuoteDataReset();
        }
    }

    // Hook after the kline data has been reloaded; nothing to do for sector charts.
    private final void onQuoteDataReset() {
    }

    /**
     * Gets the manager for the category, registers this fragment as its loader callback, marks the
     * current line type and starts it. It runs once, from onActivityCreated.
     */
    private final void initQuoteDataProvider() {
        QuoteManager quoteManager = QuoteManager.getInstance(categoryInfo);
        Intrinsics.checkExpressionValueIsNotNull(quoteManager, "GGTQuoteDataProvider.getInstance(category)");
        quoteDataProvider = quoteManager;
        QuoteManager quoteManager2 = quoteDataProvider;
        if (quoteManager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chartQuoteDataProvider");
        }
        quoteManager2.setCallback(this);
        // Placeholder listener; onResume registers the fragment itself.
        quoteManager2.setQuotePriceListener(new QuoteCallbacks.QuoteDataListener() {
            @Override
            public final void onQuoteData(QuoteData quote) {
            }
        });
        // The radio listener repeats this call on every switch of line type.
        quoteManager2.isGkpReady(lineType);
        quoteManager2.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are required and set by newInstance; without them this throws a null pointer
        // exception.
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null) {
            Intrinsics.throwNpe();
        }
        // categoryInfo may still be null if the bundle lacks the key, which is why later reads of
        // it are null-guarded.
        categoryInfo = (CategoryInfo) arguments.getParcelable("CategoryInfo");
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // The layout is not attached here; both charts live in view stubs inflated on demand.
        return inflater.inflate(R.layout.fragment_sectorchart, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The radio listener is registered first and the default button is checked last, so any
        // callback from that check finds the provider, adapters and gesture listeners already
        // built.
        super.onActivityCreated(savedInstanceState);
        ((RadioGroup) getViewById(R.id.line_type_btn_group)).setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public final void onCheckedChanged(RadioGroup group, int checkId) {
                // Looks up the button for the new checked id and acts only if it is really
                // checked.
                View view = group.findViewById(checkId);
                Intrinsics.checkExpressionValueIsNotNull(view, "group.findViewById<RadioButton>(checkedId)");
                RadioButton radioButton = (RadioButton) view;
                if (radioButton.isChecked()) {
                    // Each known button sets its line type; any other id falls through to the
                    // monthly candle type.
                    switch (checkId) {
                        case R.id.btn_avg:
                            lineType = LineType.avg;
                            break;
                        case R.id.btn_day_kline:
                            lineType = LineType.k1d;
                            break;
                        case R.id.btn_week_kline:
                            lineType = LineType.k1w;
                            break;
                        default:
                            lineType = LineType.k1M;
                            break;
                    }
                    // The indicator follows the line type through the label map, e.g. switching to
                    // the weekly button sets MA.
                    String name = Companion.getLabels().get(lineType);
                    if (name == null) {
                        Intrinsics.throwNpe();
                    }
                    indicatorName = name;
                    // The chart switch is queued before the NORMAL request; the data itself
                    // arrives later through saveQuotes.
                    quoteDataProvider.isGkpReady(lineType);
                    refreshChartVisibility();
                    requestQuoteData();
                }
                // The analytics helper records the change whether or not the button ended up
                // checked.
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkId);
            }
        });
        // The provider is created before the adapters, and its callbacks reach them only through
        // the paths that use them.
        initQuoteDataProvider();
        Context context = getContext();
        // The average adapter gets the fragment context, and the candle adapter gets the host
        // activity.
        avgChartAdapter = new AvgChartAdapter(context);
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) {
            Intrinsics.throwNpe();
        }
        Context activity = (Context) fragmentActivity;
        klineChartAdapter = new CandleChartAdapter(activity);
        // The candle chart's gesture listener reports boundaries, highlights and drags, all to
        // this fragment.
        gestureListener = new KlineGestureListener();
        KlineGestureListener klineGestureListener = gestureListener;
        if (klineGestureListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gestureListener");
        }
        klineGestureListener.setBoundaryListener((KlineGestureListener.BoundaryListener) this);
        KlineGestureListener klineGestureListener2 = gestureListener;
        if (klineGestureListener2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gestureListener");
        }
        klineGestureListener2.setHighlightListener((HighlightListener) this);
        KlineGestureListener klineGestureListener3 = gestureListener;
        if (klineGestureListener3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gestureListener");
        }
        klineGestureListener3.setDragListener((DragListener) this);
        KlineGestureListener klineGestureListener4 = gestureListener;
        if (klineGestureListener4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gestureListener");
        }
        Context context2 = getContext();
        if (context2 == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(context2, "this.context!!");
        Resources resources = context2.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "this.context!!.resources");
        // The default page size is the screen width in dp divided by 7. For example, 1080 px at
        // density 3.0 gives 360 dp, and 360 / 7 = 51.43, so the cast gives 51 candles.
        float width = ((float) resources.getDisplayMetrics().widthPixels);
        Context context3 = getContext();
        if (context3 == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(context3, "this.context!!");
        Resources resources2 = context3.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources2, "this.context!!.resources");
        klineGestureListener4.setDefaultPageSize((int) ((width / resources2.getDisplayMetrics().density) / 7.0f));
        // The average chart gets a listener that only reports highlights; it has no drag or
        // boundary callbacks.
        avgChartGestureListener = new HighlightGestureListener();
        HighlightGestureListener highlightGestureListener = avgChartGestureListener;
        if (highlightGestureListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("avgChartGestureListener");
        }
        highlightGestureListener.setHighlightListener((HighlightListener) this);
        HighlightGestureListener highlightGestureListener2 = avgChartGestureListener;
        if (highlightGestureListener2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("avgChartGestureListener");
        }
        highlightGestureListener2.setDismissImmediately(false);
        ((RadioGroup) getViewById(R.id.line_type_btn_group)).check(R.id.btn_avg);
    }

    /**
     * Shows the chart for the current line type and hides the other. The hide is skipped when that
     * chart was never inflated. It throws if the fragment has no activity.
     */
    private final void refreshChartVisibility() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) {
            Intrinsics.throwNpe();
        }
        fragmentActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (lineType == LineType.avg) {
                    initOrShowAvgChart();
                    KlineChartView klineChartView2 = klineChartView;
                    if (klineChartView2 != null) {
                        klineChartView2.setVisibility(View.GONE);
                    }
                } else {
                    initOrShowKlineChart();
                    AvgChartView avgChartView2 = avgChartView;
                    if (avgChartView2 != null) {
                        avgChartView2.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * The first call inflates the stub and wires the adapter's category, axis and gesture listener
     * to the new view; later calls only refresh the axis and make the view visible again.
     */
    private final void initOrShowAvgChart() {
        if (avgChartView == null) {
            ((ViewStub) getView().findViewById(R.id.vstub_avg)).inflate();
            avgChartAdapter.setCategoryInfo(categoryInfo);
            avgChartAdapter.setTimerAxis(timerAxis);
            // getViewById re-queries ids whose cached value is null, so a lookup made before
            // inflation does not hide the new view.
            avgChartView = (AvgChartView) getViewById(R.id.avg_chart);
            AvgChartView avgChartView2 = avgChartView;
            if (avgChartView2 == null) {
                Intrinsics.throwNpe();
            }
            avgChartView2.setOnChartGestureListener((OnChartGestureListener) avgChartGestureListener);
            if (avgChartView2 == null) {
                Intrinsics.throwNpe();
            }
            avgChartView2.setChartAdapter((BaseChartAdapter) avgChartAdapter);
            return;
        }
        avgChartAdapter.setTimerAxis(timerAxis);
        AvgChartView avgChartView3 = avgChartView;
        if (avgChartView3 == null) {
            Intrinsics.throwNpe();
        }
        avgChartView3.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors initOrShowAvgChart for the candle chart, using the candle gesture listener and
     * adapter.
     */
    private final void initOrShowKlineChart() {
        if (klineChartView == null) {
            ((ViewStub) getView().findViewById(R.id.vstub_kline)).inflate();
            klineChartView = (KlineChartView) getViewById(R.id.kline_chart);
            KlineChartView klineChartView2 = klineChartView;
            if (klineChartView2 == null) {
                Intrinsics.throwNpe();
            }
            klineChartView2.setOnChartGestureListener((OnChartGestureListener) gestureListener);
            CandleChartAdapter candleChartAdapter = klineChartAdapter;
            if (candleChartAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("klineChartAdapter");
            }
            candleChartAdapter.setTimerAxis(timerAxis);
            candleChartAdapter.setCategoryInfo(categoryInfo);
            if (klineChartView2 == null) {
                Intrinsics.throwNpe();
            }
            klineChartView2.setChartAdapter((BaseChartAdapter) candleChartAdapter);
            return;
        }
        CandleChartAdapter candleChartAdapter2 = klineChartAdapter;
        if (candleChartAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("klineChartAdapter");
        }
        candleChartAdapter2.setTimerAxis(timerAxis);
        KlineChartView klineChartView3 = klineChartView;
        if (klineChartView3 == null) {
            Intrinsics.throwNpe();
        }
        klineChartView3.setVisibility(View.VISIBLE);
    }

    /**
     * Always asks for a NORMAL load of the shown line type with the current adjustment type;
     * results come back through saveQuotes.
     */
    private final void requestQuoteData() {
        QuoteManager quoteManager = quoteDataProvider;
        if (quoteManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chartQuoteDataProvider");
        }
        quoteManager.startLoad(lineType, QueryType.NORMAL, currentFqType());
    }

    /**
     * The image stays visible until saveQuotes receives a non-empty list and hides it.
     */
    public final void showEmptyView() {
        ImageView imageView = (ImageView) getViewById(R.id.iv_empty);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "iv_empty");
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Reports false unconditionally to the quote manager.
     */
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onQuoteData(@Nullable QuoteData quote) {
        quoteData = quote;
        CandleChartAdapter candleChartAdapter = klineChartAdapter;
        if (candleChartAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("klineChartAdapter");
        }
        candleChartAdapter.setPreviousQuote(quoteData);
        // Average-type line types other than avg are not refreshed here.
        if (ChartUtil.isAverageLine(lineType)) {
            if (lineType == LineType.avg) {
                refreshAvgChartFromFragment();
            }
        } else {
            // Candle charts reload their cached data as a FUTURE update, then request more data:
            // QFQ for the daily DK case and BFQ for minute lines.
            loadQuoteData(QueryType.FUTURE);
            if (lineType == LineType.k1d && Intrinsics.areEqual(indicatorName, "DK")) {
                QuoteManager quoteManager = quoteDataProvider;
                if (quoteManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chartQuoteDataProvider");
                }
                quoteManager.startLoad(lineType, QueryType.FUTURE, FQType.QFQ);
            }
            if (ChartUtil.isMinuteLine(lineType)) {
                QuoteManager quoteManager2 = quoteDataProvider;
                if (quoteManager2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chartQuoteDataProvider");
                }
                quoteManager2.startLoad(lineType, QueryType.FUTURE, FQType.BFQ);
            }
        }
    }

    /**
     * Acts only when the request matches the shown line type and current adjustment type. For
     * example, a request for weekly data while daily candles are shown is ignored.
     */
    @Override
    public void reloadQuotes(@Nullable LineType lineType, @Nullable FQType fqType) {
        if (lineType == this.lineType && fqType == currentFqType()) {
            QuoteManager quoteManager = quoteDataProvider;
            if (quoteManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("chartQuoteDataProvider");
            }
            quoteManager.startLoad(this.lineType, QueryType.NORMAL, fqType);
        }
    }

    /**
     * Loads nothing itself. The first call builds the timer axis and any later call, once the axis
     * exists, shows the empty image.
     */
    @Override
    public void fetchQuotes(@NotNull String categoryId, @NotNull LineType lineType, @NotNull QueryType queryType, @NotNull FQType fqType) {
        Intrinsics.checkParameterIsNotNull(categoryId, "categoryId");
        Intrinsics.checkParameterIsNotNull(lineType, "lineType");
        Intrinsics.checkParameterIsNotNull(queryType, "queryType");
        Intrinsics.checkParameterIsNotNull(fqType, "fqType");
        if (timerAxis == null) {
            resetTimerAxis();
        } else {
            showEmptyView();
        }
    }

    @Override
    public void saveQuotes(@Nullable final List<QuoteData> quoteDataList, @Nullable String categoryId, @Nullable LineType lineType, @Nullable final QueryType queryType, @Nullable FQType fqType) {
        CategoryInfo it = this.categoryInfo;
        if ((!Intrinsics.areEqual(it != null ? it.id : null, categoryId)) || this.lineType != lineType) {
            return;
        }
        FragmentActivity fragmentActivity = getActivity();
        // Results that arrive after the fragment left its activity are dropped.
        if (fragmentActivity != null) {
            fragmentActivity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    List list = quoteDataList;
                    List list2 = list;
                    // Both query-type clauses reduce to a non-empty check, so the chart updates
                    // for any non-null, non-empty list. An empty FUTURE or NORMAL list leaves the
                    // views untouched.
                    if (list2 != null && (queryType != QueryType.FUTURE || !list.isEmpty()) && (queryType == QueryType.FUTURE || !list.isEmpty())) {
                        ImageView imageView = (ImageView) getViewById(R.id.iv_empty);
                        Intrinsics.checkExpressionValueIsNotNull(imageView, "iv_empty");
                        imageView.setVisibility(View.GONE);
                        // Data can arrive before fetchQuotes has built the axis, so it is built
                        // here in that case.
                        if (timerAxis == null) {
                            SectorChartFragment.this.resetTimerAxis();
                        }
                        // This already runs on the UI thread, where runOnUiThread runs its action
                        // at once, so the chart is inflated and wired before data is loaded into
                        // it.
                        refreshChartVisibility();
                        if (SectorChartFragment.this.lineType == LineType.avg) {
                            refreshAvgChartFromFragment();
                            return;
                        }
                        // A null query type throws here; the average path above never reads it.
                        QueryType type = queryType;
                        if (type == null) {
                            Intrinsics.throwNpe();
                        }
                        loadQuoteData(type);
                    }
                }
            });
        }
    }

    /**
     * Stops the parent from taking touch events while a highlight is in progress, so a scrolling
     * container cannot steal the gesture.
     */
    @Override
    public void onHighlightStarted() {
        ((ConstraintLayout) getViewById(R.id.chart_parent)).requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Gives touch handling back to the parent once the highlight ends.
     */
    @Override
    public void onHighlightEnded() {
        ((ConstraintLayout) getViewById(R.id.chart_parent)).requestDisallowInterceptTouchEvent(false);
    }

    /**
     * Holds touches for the chart while it is being dragged.
     */
    @Override
    public void onDragged() {
        ((ConstraintLayout) getViewById(R.id.chart_parent)).requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Releases touch interception after the drag.
     */
    @Override
    public void onDragEnded() {
        ((ConstraintLayout) getViewById(R.id.chart_parent)).requestDisallowInterceptTouchEvent(false);
    }

    /**
     * Reaching the newest end starts no loading.
     */
    @Override
    public void onNearEnd() {
    }

    /**
     * Near the oldest candle, daily charts of category type 0 request HISTORY unless the manager
     * reports that adjustment type fully loaded; the reply goes through saveQuotes into
     * loadQuoteData, which shifts the window. It throws if no category is set.
     */
    @Override
    public void onNearStart() {
        if (ChartUtil.isDailyLine(lineType)) {
            CategoryInfo it = categoryInfo;
            if (it == null) {
                Intrinsics.throwNpe();
            }
            if (it.type == 0) {
                QuoteManager quoteManager = quoteDataProvider;
                if (quoteManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chartQuoteDataProvider");
                }
                if (!quoteManager.isFqLoaded(lineType, currentFqType())) {
                    QuoteManager quoteManager2 = quoteDataProvider;
                    if (quoteManager2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("chartQuoteDataProvider");
                    }
                    quoteManager2.startLoad(lineType, QueryType.HISTORY, currentFqType());
                }
            }
        }
    }

    /**
     * Stops the manager; this requires onActivityCreated to have created it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        QuoteManager quoteManager = quoteDataProvider;
        if (quoteManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chartQuoteDataProvider");
        }
        quoteManager.stop();
    }

    /**
     * Clears the view cache and drops both chart references, so a new view inflates its stubs
     * again; the adapters and gesture listeners are kept.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
        avgChartView = null;
        klineChartView = null;
    }

    /**
     * Returns the view for an id, caching each lookup; it returns null when the fragment has no
     * view yet.
     */
    public View getViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            // A missing view is cached as null, and the next call looks it up again.
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Empties the cache without removing the map itself.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Passes hidden-state changes on to the analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean it) {
        super.onHiddenChanged(it);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, it);
    }

    /**
     * Stops the subscription, detaches the loader callback and price listener, then pauses the
     * manager, so nothing calls into the fragment while it is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        ListenerGroup listenerGroup = subscription;
        if (listenerGroup != null) {
            listenerGroup.stop();
        }
        QuoteManager quoteManager = quoteDataProvider;
        if (quoteManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chartQuoteDataProvider");
        }
        if (quoteManager != null) {
            QuoteManager quoteManager2 = quoteDataProvider;
            if (quoteManager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("chartQuoteDataProvider");
            }
            quoteManager2.setCallback(null);
            QuoteManager quoteManager3 = quoteDataProvider;
            if (quoteManager3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("chartQuoteDataProvider");
            }
            quoteManager3.setQuotePriceListener(null);
        }
        QuoteManager quoteManager4 = quoteDataProvider;
        if (quoteManager4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chartQuoteDataProvider");
        }
        quoteManager4.pause();
    }

    /**
     * Replaces the subscription for the category's stock, or passes null when no category is set.
     * It re-attaches this fragment as callback and price listener, replacing the empty listener
     * set at start.
     */
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        ListenerGroup listenerGroup = subscription;
        if (listenerGroup != null) {
            listenerGroup.stop();
        }
        CategoryInfo categoryInfo2 = categoryInfo;
        subscription = QuoteRequests.buildSubscribeOnce(categoryInfo2 != null ? categoryInfo2.getStock() : null);
        QuoteManager quoteManager = quoteDataProvider;
        if (quoteManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chartQuoteDataProvider");
        }
        if (quoteManager != null) {
            QuoteManager quoteManager2 = quoteDataProvider;
            if (quoteManager2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("chartQuoteDataProvider");
            }
            quoteManager2.setCallback(this);
            QuoteManager quoteManager3 = quoteDataProvider;
            if (quoteManager3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("chartQuoteDataProvider");
            }
            quoteManager3.setQuotePriceListener(this);
        }
        // The NORMAL request is issued before the manager is resumed.
        requestQuoteData();
        QuoteManager quoteManager4 = quoteDataProvider;
        if (quoteManager4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chartQuoteDataProvider");
        }
        quoteManager4.resume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    /**
     * Passes visibility-hint changes on to the analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean it) {
        super.setUserVisibleHint(it);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, it);
    }

    /**
     * Lets the analytics helper see the newly created view.
     */
    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, v, savedInstanceState);
    }
}
