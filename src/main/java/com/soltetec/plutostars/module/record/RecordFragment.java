/*
 * Shows the record screen for trading strategies: a banner strip, tabs for up to three strategies,
 * a line chart of the selected strategy's profit against the 沪深300 index, summary rates, and a
 * list of closed trades under a reused header. The presenter drives the screen through the
 * RecordView callbacks. refreshData asks for banners, the strategy list and index klines, and the
 * strategy-list callback picks a tab, which then requests that strategy's profit and record data.
 * Kline and profit responses are kept in fields, and both chart series are rebuilt from them
 * together, so either response may arrive first. onViewCreated must set up the views before the
 * first lazy refresh, because the callbacks use the series and adapters created there.
 */
package com.soltetec.plutostars.module.record;

import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.loop.viewpager.LoopViewPager;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorneza.app.stock.protobuf.quote.KlineOuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.Transformer;
import com.soltetec.newstar.module.home.BannerPagerAdapter;
import com.soltetec.newstar.module.quotation.optional.news.PushMessageCenterActivity;
import com.soltetec.newstar.provider.navigation.NavigationRouter;
import com.soltetec.newstar.support.widget.FixedRecycleView;
import com.soltetec.newstar.support.widget.HeaderRefreshView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.newstar.support.widget.RectanglePageIndicator;
import com.soltetec.plutostars.R;
import com.soltetec.plutostars.module.base.fragment.NBBaseLazyFragment;
import com.soltetec.plutostars.module.home.nlogin.LoginAdHelper;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.plutostars.module.record.chart.HighlightCombinedChartRenderer;
import com.soltetec.plutostars.module.record.chart.HighlightTouchListener;
import com.soltetec.plutostars.module.record.chart.XAxisLabelRenderer;
import com.soltetec.plutostars.module.record.chart.YAxisLabelRenderer;
import com.soltetec.superstar.login.onekey.OneKeyLoginHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.ggt.httpprovider.data.BannerResult;
import com.sina.ggt.httpprovider.data.strategy.StrategyBean;
import com.sina.ggt.httpprovider.data.strategy.StrategyProfitBean;
import com.sina.ggt.httpprovider.data.strategy.StrategyProfitPOBean;
import com.sina.ggt.httpprovider.data.strategy.StrategyRecordBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 战绩
 */

public class RecordFragment extends NBBaseLazyFragment<RecordPresenter> implements
        BaseQuickAdapter.OnItemClickListener, BannerPagerAdapter.OnBannerClickListener, HighlightTouchListener.GestureCallback, RecordView {

    /**
     * Ad area that showBanners makes visible, together with the banner pager, once it receives a
     * non-empty list.
     */
    @BindView(R.id.vp_ad)
    ConstraintLayout vp_ad;
    /**
     * Pull-to-refresh root; showProgress, showError and hideProgress each end its refresh
     * animation.
     */
    @BindView(R.id.nsv_root_view)
    SmartRefreshLayout rootView;
    /**
     * Holds only line data, namely the profit series and the index series built in initChart.
     */
    @BindView(R.id.cc_kl)
    CombinedChart chart;
    /**
     * Switches the page between its loading, empty, error and content states.
     */
    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.iv_record_sum)
    TextView recordSum;
    @BindView(R.id.iv_record_last)
    TextView recordLast;
    @BindView(R.id.iv_record_last_win)
    TextView recordLastWin;
    @BindView(R.id.tv_record_lastSummary)
    TextView recordLastSummary;
    @BindView(R.id.lv_strategy_record)
    FixedRecycleView strategyRecord;
    @BindView(R.id.cv_strategy_title)
    CardView strategyTitle;
    @BindView(R.id.cv_strategy_title_left)
    TextView strategyTitleLeft;
    @BindView(R.id.cv_strategy_title_middle)
    TextView strategyTitleMiddle;
    @BindView(R.id.cv_strategy_title_right)
    TextView strategyTitleRight;
    @BindView(R.id.view_page)
    LoopViewPager bannerPage;
    @BindView(R.id.page_indicator)
    RectanglePageIndicator indicator;
    /**
     * Rows of the closed-trade list; its header view is attached once in showStrategyRecord and
     * only rebound after that.
     */
    private RecordAdapter adapter;
    /**
     * Inflated once by bindHeader and then reused; onCreateView creates it early so that
     * showStrategyRecord can test its parent.
     */
    private View headerView;
    /**
     * Created in initBanner and fed by showBanners.
     */
    BannerPagerAdapter bannerAdapter;

    // 显示K线条数
    private int visibleCount = 52;
    // 横坐标间隔数
    private int xLabelCount = 4;
    private int initialOffset = 0;
    /**
     * Formats y-axis labels with two decimals, so 0.0125 becomes "0.01" and 1.5 becomes "1.50".
     */
    private DecimalFormat percentFormat = new DecimalFormat("0.00");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * Created on the first chart update and reused afterwards; only its line data is replaced on
     * later updates.
     */
    private CombinedData combinedData;
    /**
     * Strategy profit points: x is the position in profitList, y is the profit rate, and each
     * entry carries its bean so the x-axis formatter can read the date.
     */
    private LineDataSet profitSeries;
    /**
     * Index points: x is the kline position and y is that kline's (close − open) / open.
     */
    private LineDataSet indexSeries;


    /**
     * Finds which of the four equal steps between min and max a value is nearest. With min 0 and
     * max 8 the step is 2, so 6 maps to 3 and 8 maps to 4. When max equals min the step is zero;
     * Math.round then turns NaN into 0 and positive infinity into Integer.MAX_VALUE.
     */
    private int calcGridIndex(float value, float min, float max) {
        float gridValue = (max - min) / 4f;
        int index = (int) Math.round((value - min) / gridValue);
        return index;
    }

    /**
     * Fills the shared header with the total gain and the intro text. A null bean only makes sure
     * the view exists. The same view is returned every time, so a caller can attach it once and
     * rebind it later.
     */
    private View bindHeader(StrategyRecordBean recordBean) {
        if (null == headerView) {
            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_record_heard, null);
        }
        if (null != recordBean) {
            TextView sumSection = headerView.findViewById(R.id.tv_record_sumSectionGain);
            // A null total shows "0%" with no plus sign; a non-negative value is prefixed with "+".
            boolean noData = null == recordBean.getSumSectionGain();
            // For example, 5.2 becomes "+5.2%" and -3.1 becomes "-3.1%".
            sumSection.setText(noData ? "0%" : (String.valueOf(recordBean.getSumSectionGain()).startsWith("-") ? "" : "+") + recordBean.getSumSectionGain() + "%");
            LoginAdHelper.applyDigitalTypeface(sumSection, getActivity());
            TextView recordIntro = headerView.findViewById(R.id.tv_record_recordIntro);
            recordIntro.setText(recordBean.getRecordIntro());
        }
        return headerView;
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        rootView.setRefreshHeader(new HeaderRefreshView(getActivity()));
        // Moves the content down along with the header while the user pulls.
        rootView.setEnableHeaderTranslationContent(true);

        // A pull reloads everything refreshData requests; the later view callbacks end the
        // animation.
        rootView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });
    }

    // 初始化K线图
    private void initChart() {
        chart.setNoDataTextColor(getResourceColor(R.color.color_7F162641));
        chart.setDescription(null);
        // The legend sits at the top with circle markers and names both series; updateChartData
        // may replace the profit label with the strategy name.
        chart.getLegend().setEnabled(true);
        chart.getLegend().setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        chart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        chart.getLegend().setForm(Legend.LegendForm.CIRCLE);
        // Pinch zoom and fling are off, and the width of the x window comes from setVisibleXRange
        // in updateChartData.
        chart.setDragDecelerationEnabled(false);
        chart.setMinOffset(0);
        chart.setExtraBottomOffset(6);
        chart.setScaleEnabled(false);
        // The y range follows the points currently in view rather than the whole data set.
        chart.setAutoScaleMinMaxEnabled(true);
        // Only LINE is drawn, which matches the plain LineData that updateChartData sets.
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.LINE});


        // 修改绘制对象
        final Transformer leftTransformer = chart.getTransformer(
                YAxis.AxisDependency.LEFT);
        // The x and y label renderers share the left-axis transformer, so labels map values to the
        // same pixels as the lines.
        chart.setXAxisRenderer(new XAxisLabelRenderer(
                chart.getViewPortHandler(), chart.getXAxis(), leftTransformer, 10));
        chart.setRendererLeftYAxis(new YAxisLabelRenderer(
                chart.getViewPortHandler(), chart.getAxisLeft(), leftTransformer));
        // The highlight renderer receives 8sp converted to pixels by spToPx.
        chart.setRenderer(new HighlightCombinedChartRenderer(chart, chart.getAnimator(), chart.getViewPortHandler(), spToPx(8)));

        // 横坐标配置
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(getResourceColor(R.color.color_7F162641));
        xAxis.setTextSize(8f);
        xAxis.setAxisLineColor(getResourceColor(R.color.color_7F162641));
        xAxis.disableGridDashedLine();
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        // Forces exactly four evenly spaced x labels, which can fall between points; the formatter
        // below then looks up entries at each label's x.
        xAxis.setLabelCount(xLabelCount, true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels come only from the profit series. An x with a profit point whose date is
                // positive shows yyyy-MM-dd, and any other position, such as one with only index
                // data, gets an empty label.
                List<Entry> entries = profitSeries.getEntriesForXValue(value);
                if (null != entries && entries.size() > 0) {
                    Entry entry = entries.get(0);
                    if (entry.getData() instanceof StrategyProfitPOBean) {
                        StrategyProfitPOBean profitPO = (StrategyProfitPOBean) entry.getData();
                        if (profitPO.getProfitDate() > 0) {
                            return formatDate(profitPO.getProfitDate());
                        }
                    }
                }
                return "";
            }
        });

        // 纵坐标配置
        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeft.setTextColor(getResourceColor(R.color.color_7F162641));
        axisLeft.setTextSize(8f);
        // Five forced labels leave four equal gaps, the same four steps that calcGridIndex divides
        // by, so the top label always maps to index 4.
        axisLeft.setLabelCount(5, true);
        axisLeft.disableGridDashedLine();
        axisLeft.setDrawGridLines(false);
        axisLeft.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int gridIndex = calcGridIndex(value, axis.getAxisMinimum(), axis.getAxisMaximum());
                // Labels at steps 0 to 3 show the value with two decimals, and the topmost label
                // is left blank.
                if (gridIndex < 5 - 1) {
                    return percentFormat.format(value);
                } else {
                    return "";
                }
            }
        });

        YAxis axisRight = chart.getAxisRight();
        // Only the left axis is used; both series depend on it.
        axisRight.setEnabled(false);

        // 策略收益数据
        profitSeries = new LineDataSet(new ArrayList<Entry>(), "直男策略收益");
        // Both series are plotted against the left axis, so they share one scale.
        profitSeries.setAxisDependency(YAxis.AxisDependency.LEFT);
        profitSeries.setColor(getResourceColor(R.color.color_FFFE4C4C));
        // Circles are drawn on the profit line only; the index line is drawn plain.
        profitSeries.setDrawCircles(true);
        profitSeries.setDrawValues(false);
        profitSeries.setHighlightEnabled(true);

        // 指数数据
        indexSeries = new LineDataSet(new ArrayList<Entry>(), "沪深300");
        indexSeries.setAxisDependency(YAxis.AxisDependency.LEFT);
        indexSeries.setColor(getResourceColor(R.color.color_24162641));
        indexSeries.setDrawCircles(false);
        indexSeries.setDrawValues(false);
        indexSeries.setHighlightEnabled(true);


        // 设置手势响应
        chart.setOnTouchListener(new HighlightTouchListener(chart, this));
    }

    /*
     * 更新K线图
     */
    private void updateChartData() {
        if (combinedData == null) {
            combinedData = new CombinedData();
        }


        // The series' own backing lists are cleared and refilled in place. Both are rebuilt on
        // every call from klineResponse and profitList, whichever callback made the call.
        List<Entry> profitEntries = profitSeries.getValues();
        List<Entry> indexEntries = indexSeries.getValues();
        profitEntries.clear();
        indexEntries.clear();
        if (null != klineResponse && null != klineResponse.getKlineDataList() && klineResponse.getKlineDataList().size() > 0) {
            for (int i = 0; i < klineResponse.getKlineDataList().size(); i++) {
                KlineOuterClass.Kline kline = klineResponse.getKlineDataList().get(i);
                // For example, open 4000 and close 4040 give 0.01; each kline adds one point at
                // its list position.
                float value = (float) ((kline.getClose() - kline.getOpen()) / kline.getOpen());
                indexEntries.add(new Entry(i, value, kline));
            }
        }
        if (null != profitList && profitList.size() > 0) {
            for (int i = 0; i < profitList.size(); i++) {
                StrategyProfitPOBean profitPO = profitList.get(i);
                // X is the list position, not a date, so both series line up by index. The rate is
                // plotted with its decimal part kept: 12.7 plots as 12.7.
                profitEntries.add(new Entry(i, profitPO.getProfitRate().floatValue(), profitPO));
            }
        }

        // Without a strategy name, the label stays as set in initChart or as last replaced.
        if (null != selectedStrategy && !TextUtils.isEmpty(selectedStrategy.getStrategyName())) {
            profitSeries.setLabel(selectedStrategy.getStrategyName()+"收益");//总收益折线图图例展示
        }
        // Passing the same lists back makes each data set recompute its bounds after the in-place
        // changes.
        profitSeries.setValues(profitEntries);
        indexSeries.setValues(indexEntries);
        LineData lineData = new LineData(profitSeries, indexSeries);
        combinedData.setData(lineData);
        chart.setData(combinedData);

        // The right edge is half a slot past the last point, so 10 profit points at x 0–9 give
        // 9.5. The profit list takes priority, the kline count is used only when there is no
        // profit list, and with neither the edge is 0.
        float maxX = 0;
        if (null != profitList) {
            maxX = profitList.size() - 0.5f;
        } else if (null != klineResponse && null != klineResponse.getKlineDataList() && klineResponse.getKlineDataList().size() > 0) {
            maxX = klineResponse.getKlineDataList().size() - 0.5f;
        }
        chart.getXAxis().setAxisMaximum(maxX);
        // With fewer than 52 profit points the window fits all of them (20 points give a width of
        // 20); otherwise the window is 52 points wide.
        if (null != profitList && profitList.size() > 0 && profitList.size() < visibleCount) {
            chart.setVisibleXRange(profitList.size(), profitList.size());
        } else {
            chart.setVisibleXRange(visibleCount, visibleCount);
        }
    }


    @Override
    public RecordPresenter createPresenter() {
        return buildPresenter();
    }

    public int spToPx(float sp) {
        // For example, a scaled density of 2 turns 8sp into 16px; any fraction is dropped by the
        // int cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    // 时间格式化
    public String formatDate(Long data) {
        // Formats epoch millis as yyyy-MM-dd in the default time zone. The Long is unboxed, and
        // the x-axis formatter only passes positive dates.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(data));
    }

    /**
     * Latest index klines, kept so that a profit update can redraw both lines.
     */
    private Service.ResponseKline klineResponse;
    /**
     * Latest non-empty profit points of the selected strategy; null until the first one arrives.
     */
    private List<StrategyProfitPOBean> profitList;

    @Override
    public void showKLine(Service.ResponseKline resp) {
        // The series are rebuilt on the calling thread, then the chart is notified and redrawn on
        // the UI thread.
        klineResponse = resp;
        updateChartData();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chart.notifyDataSetChanged();
                chart.invalidate();
            }
        });
    }

    @Override
    public void onBannerClick(BannerResult.BannerData data) {
        NavigationRouter.openUrlWithTitle(getActivity(), data.link, data.title);
    }

    /**
     * Strategy whose tab is active, set by switchStrategyTab or taken as the first list entry, and
     * reused by refreshData.
     */
    StrategyBean selectedStrategy;

    /**
     * Requests profit and record data for the strategy, and does nothing for a null bean or an
     * empty id; the results come back through showStrategyProfit and showStrategyRecord.
     */
    protected void loadStrategyData(StrategyBean data) {
        if (null != data && !TextUtils.isEmpty(data.getStrategyId())) {
            presenter.loadStrategyProfit(data.getStrategyId());
            presenter.loadStrategyRecord(data.getStrategyId());
        }
    }

    @Override
    public void showStrategyProfit(StrategyProfitBean profitBean) {
        // Only a non-empty list replaces profitList; otherwise the chart keeps its previous points
        // while the summary texts below still update.
        if (null != profitBean.getStrategyProfitPO() && profitBean.getStrategyProfitPO().size() > 0) {
            profitList = profitBean.getStrategyProfitPO();
            updateChartData();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    chart.notifyDataSetChanged();
                    chart.invalidate();
                }
            });
        }
        // Two decimals in the default locale, so 12.345 shows as "12.35%"; unlike the header, no
        // plus sign is added.
        recordSum.setText(String.format("%.2f", profitBean.getSumProfitRate()) + "%");
        recordLast.setText(String.format("%.2f", profitBean.getLastProfitRate()) + "%");
        recordLastWin.setText(String.format("%.2f", profitBean.getLastWinRate()) + "%");

        LoginAdHelper.applyDigitalTypeface(recordSum, getActivity());
        LoginAdHelper.applyDigitalTypeface(recordLast, getActivity());
        LoginAdHelper.applyDigitalTypeface(recordLastWin, getActivity());

        recordLastSummary.setText(profitBean.getLastSummary());
    }

    @Override
    public void showStrategyRecord(StrategyRecordBean recordBean) {
        // The list rows are replaced. The header is attached the first time, while it has no
        // parent, and only rebound after that so it is never added twice.
        adapter.setNewData(recordBean.getStrategyRecordPO());
        if (null == headerView.getParent()) {
            adapter.setHeaderView(bindHeader(recordBean));
        } else {
            bindHeader(recordBean);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showBanners(List<BannerResult.BannerData> data) {
        // A null or empty list leaves the banner area as it was.
        if (null != data && !data.isEmpty()) {
            if (bannerPage.getVisibility() != View.VISIBLE) {
                bannerPage.setVisibility(View.VISIBLE);
            }
            if (vp_ad.getVisibility() != View.VISIBLE) {
                vp_ad.setVisibility(View.VISIBLE);
            }
            bannerAdapter.setBanners(data);
        }
    }

    /**
     * 获取颜色
     */
    public int getResourceColor(int light_id) {
        return ContextCompat.getColor(getActivity(), light_id);
    }

    /**
     * Set to an empty list in onCreateView and replaced by each showStrategyList.
     */
    List<StrategyBean> strategies;

    @Override
    public void showStrategyList(List<StrategyBean> data) {
        strategies = data;
        // With no strategies the page shows its empty state and the refresh ends; the tab bar is
        // left as it was.
        if (null == strategies || strategies.size() < 1) {
            showProgress();
            return;
        }
        // On the first list the leftmost tab is selected, which loads its data. On later lists the
        // selected strategy is reloaded only when its id differs from the first entry's id.
        if (null == selectedStrategy) {
            switchStrategyTab(R.id.cv_strategy_title_left);
        } else {
            if (!TextUtils.equals(strategies.get(0).getStrategyId(), selectedStrategy.getStrategyId())) {
                loadStrategyData(selectedStrategy);
            }
        }
        // Titles fill the tabs in list order: one strategy hides the bar, two hide the middle tab
        // and use left and right, and three or more use the first three. This runs after
        // switchStrategyTab shows the bar, so a single strategy still ends hidden.
        if (strategies.size() < 2) {
            strategyTitle.setVisibility(View.GONE);
        } else if (strategies.size() < 3) {
            strategyTitleLeft.setText(strategies.get(0).getStrategyName());
            strategyTitleRight.setText(strategies.get(1).getStrategyName());
            strategyTitleMiddle.setVisibility(View.GONE);
        } else {
            strategyTitleLeft.setText(strategies.get(0).getStrategyName());
            strategyTitleMiddle.setText(strategies.get(1).getStrategyName());
            strategyTitleRight.setText(strategies.get(2).getStrategyName());
        }
        // The active strategy stays selected and is flagged.
        if (null == selectedStrategy) {
            selectedStrategy = strategies.get(0);
        }
        selectedStrategy.setSelected(true);
    }

    /**
     * Styles the three tabs so the chosen one has white text and a cleared background while the
     * others get the theme color and their own backgrounds, then selects and loads the matching
     * strategy. An unknown id returns before any change to the selection.
     */
    protected void switchStrategyTab(int caseId) {
        strategyTitle.setVisibility(View.VISIBLE);

        StrategyBean targetStrategy = null;
        switch (caseId) {
            case R.id.cv_strategy_title_left:
                strategyTitleLeft.setTextColor(Color.WHITE);
                strategyTitleMiddle.setTextColor(getThemeColor(R.color.color_FFFE4C4C));
                strategyTitleRight.setTextColor(getThemeColor(R.color.color_FFFE4C4C));

                strategyTitleLeft.setBackground(null);
                strategyTitleMiddle.setBackgroundResource(R.color.white);
                strategyTitleRight.setBackgroundResource(R.drawable.bg_rec_right_fffe4c4c);
                targetStrategy = strategies.get(0);
                break;
            case R.id.cv_strategy_title_middle:
                strategyTitleLeft.setTextColor(getThemeColor(R.color.color_FFFE4C4C));
                strategyTitleMiddle.setTextColor(Color.WHITE);
                strategyTitleRight.setTextColor(getThemeColor(R.color.color_FFFE4C4C));

                strategyTitleLeft.setBackgroundResource(R.drawable.bg_rec_left_fffe4c4c);
                strategyTitleMiddle.setBackground(null);
                strategyTitleRight.setBackgroundResource(R.drawable.bg_rec_right_fffe4c4c);
                targetStrategy = strategies.get(1);
                break;
            case R.id.cv_strategy_title_right:
                strategyTitleLeft.setTextColor(getThemeColor(R.color.color_FFFE4C4C));
                strategyTitleMiddle.setTextColor(getThemeColor(R.color.color_FFFE4C4C));
                strategyTitleRight.setTextColor(Color.WHITE);

                strategyTitleLeft.setBackgroundResource(R.drawable.bg_rec_left_fffe4c4c);
                strategyTitleMiddle.setBackgroundResource(R.color.white);
                strategyTitleRight.setBackground(null);
                // With the middle tab hidden there are only two strategies, so the right tab
                // stands for the second one.
                if (strategyTitleMiddle.getVisibility() == View.GONE) {
                    targetStrategy = strategies.get(1);
                } else {
                    targetStrategy = strategies.get(2);
                }
                break;
            default:
                return;
        }
        selectedStrategy = targetStrategy;
        loadStrategyData(selectedStrategy);
    }

    @Override
    protected void onFirstVisible() {
        // As a lazy fragment, the first data load waits until the fragment is first visible.
        super.onFirstVisible();
        refreshData();
    }

    public RecordPresenter buildPresenter() {
        // The presenter receives a new StrategyModel and this fragment as its view.
        return new RecordPresenter(new StrategyModel(), this);
    }

    protected void initBanner() {
        bannerAdapter = new BannerPagerAdapter(bannerPage);
        // 首页占位图为 LOGO
        bannerAdapter.setPlaceholderRes(R.mipmap.home_default_banner_logo);
        // Banner 内容页类别
        bannerAdapter.setPageType("god_eye");
        bannerPage.setAdapter(bannerAdapter);
        bannerAdapter.setClickListener(this);
        indicator.setViewPager(bannerPage);
        // Selected and unselected indicator marks differ in width but share the banner height.
        indicator.setSelectedSize(getResources().getDimensionPixelSize(R.dimen.godeye_banner_select_w), getResources().getDimensionPixelSize(R.dimen.godeye_banner_h));
        indicator.setUnselectedSize(getResources().getDimensionPixelSize(R.dimen.godeye_banner_unselect_w), getResources().getDimensionPixelSize(R.dimen.godeye_banner_h));
    }

    /**
     * Must run before any view callback, since it creates the banner adapter, the chart series and
     * the list adapter those callbacks use.
     */
    protected void initViews() {
        initBanner();//初始化banner
        // 初始化K线图
        initChart();
        initRefresh();
        strategyRecord.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new RecordAdapter();
        strategyRecord.setAdapter(adapter);
    }

    @Override
    public void onGestureEnd() {
    }

    @Override
    public void onLongPress() {
    }


    @OnClick({R.id.cv_strategy_title_left, R.id.cv_strategy_title_middle, R.id.cv_strategy_title_right, R.id.message_center})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_center:
                // A logged-out tap opens one-key login with the source "record"; a logged-in tap
                // opens the message center.
                if (!UserHelper.getInstance().isLogin()) {//未登录跳转登录
                    OneKeyLoginHelper.getInstance().loginBySource(getActivity(), "record");
                } else {
                    PushMessageCenterActivity.Companion.launch(getActivity());
                }
                break;
            case R.id.cv_strategy_title_left:
            case R.id.cv_strategy_title_middle:
            case R.id.cv_strategy_title_right:
                switchStrategyTab(v.getId());
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_record, container, false);
        ButterKnife.bind(this, contentView);
        // Creates the header now so that showStrategyRecord can check its parent even before any
        // record data arrives.
        bindHeader(null);
        strategies = new ArrayList<StrategyBean>();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets up the views and then shows loading; fetching starts in onFirstVisible.
        initViews();
        loadIndexInfo();
        showLoading();
    }

    protected void loadIndexInfo() {
        CategoryInfo categoryInfo = new CategoryInfo();
        categoryInfo.setMarketCode("SH", "000300");//沪深300指数
    }

    protected void refreshData() {
        // Banners, the strategy list and klines are requested every time. Strategy data is
        // requested only once a strategy is chosen; on the first load it arrives through
        // showStrategyList and switchStrategyTab.
        presenter.loadBanners();
        presenter.loadStrategyInfo();
        presenter.loadKLine();
        if (null != selectedStrategy && !TextUtils.isEmpty(selectedStrategy.getStrategyId())) {
            loadStrategyData(selectedStrategy);
        }
    }

    @Override
    public void showProgress() {
        // Shows the empty state rather than a spinner, and also ends the refresh.
        progressContent.showEmpty();
        rootView.finishRefresh();
    }

    @Override
    public void showError() {
        progressContent.showError();
        rootView.finishRefresh();
    }

    @Override
    public void showContent() {
        progressContent.showContent();
    }

    @Override
    public void hideProgress() {
        // Ends only the refresh animation and leaves the content state unchanged.
        rootView.finishRefresh();
    }

    public void showLoading() {
        progressContent.showProgress();
    }

}
