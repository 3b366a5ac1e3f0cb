/*
 * Shows a home screen for signed-out users: strategy cards in a pager, a line chart comparing the
 * selected strategy's profit rate with an index's daily change, a record list, and a live-room
 * header. Views are bound in onCreateView, widgets are wired in onViewCreated, and the first
 * visible moment triggers loading through a RecordPresenter, which calls back through the
 * RecordView methods. Strategy, K-line and profit results are cached in fields, so each chart
 * refresh rebuilds both lines from whatever has arrived so far. Choosing a strategy card loads
 * that strategy's profit and record. Scrolling swaps a round card head for a wider panel, both
 * opening the same pay page.
 */
package com.soltetec.plutostars.module.home.nlogin;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.appframework.FragmentPresenter;
import com.bumptech.glide.Glide;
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
import com.soltetec.newstar.module.home.BannerPagerAdapter;
import com.soltetec.newstar.module.quotation.optional.news.PushMessageCenterActivity;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.provider.navigation.NavigationRouter;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;
import com.soltetec.newstar.support.widget.FixedRecycleView;
import com.soltetec.newstar.support.widget.HeaderRefreshView;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;
import com.soltetec.plutostars.module.base.fragment.NBBaseLazyFragment;
import com.soltetec.plutostars.module.home.HomeFragment;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.plutostars.module.record.RecordAdapter;
import com.soltetec.plutostars.module.record.RecordPresenter;
import com.soltetec.plutostars.module.record.RecordView;
import com.soltetec.plutostars.module.record.StrategyModel;
import com.soltetec.plutostars.module.record.chart.HighlightCombinedChartRenderer;
import com.soltetec.plutostars.module.record.chart.HighlightTouchListener;
import com.soltetec.plutostars.module.record.chart.XAxisLabelRenderer;
import com.soltetec.plutostars.module.record.chart.YAxisLabelRenderer;
import com.soltetec.superstar.login.onekey.OneKeyLoginHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.BannerResult;
import com.sina.ggt.httpprovider.data.NewLiveRoom;
import com.sina.ggt.httpprovider.data.Result;
import com.sina.ggt.httpprovider.data.strategy.StrategyBean;
import com.sina.ggt.httpprovider.data.strategy.StrategyProfitBean;
import com.sina.ggt.httpprovider.data.strategy.StrategyProfitPOBean;
import com.sina.ggt.httpprovider.data.strategy.StrategyRecordBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.schedulers.Schedulers;

/**
 * 未登录首页
 */
public class HomeNotLoginFragment extends NBBaseLazyFragment
        implements NestedScrollView.OnScrollChangeListener, BaseQuickAdapter.OnItemClickListener,
        BannerPagerAdapter.OnBannerClickListener, CenterViewPager.OnPageChangeListener, StrategyCardPagerAdapter.CardClickListener, HighlightTouchListener.GestureCallback, RecordView {
    @BindView(R.id.nested_scroll_View)
    FixedNestedScrollView nested_scroll_View;
    @BindView(R.id.lv_strategy_record)
    FixedRecycleView strategyRecord;
    @BindView(R.id.cc_kl)
    CombinedChart cc;
    @BindView(R.id.nsv_root_view)
    SmartRefreshLayout rootView;
    @BindView(R.id.tv_record_lastSummary)
    TextView recordLastSummary;
    @BindView(R.id.iv_record_sum)
    TextView recordSum;
    @BindView(R.id.iv_record_last)
    TextView recordLast;
    @BindView(R.id.iv_record_last_win)
    TextView recordLastWin;
    @BindView(R.id.viewpager_card)
    CenterViewPager viewPagerCard;
    @BindView(R.id.card_head_circle)
    RelativeLayout cardHeadCircle;
    @BindView(R.id.card_head_iamge)
    CircleImageView circleImageView;
    @BindView(R.id.card_head_iamge_state)
    TextView cardHeadIamgeState;
    @BindView(R.id.panel_hread_state)
    TextView panel_hread_state;
    @BindView(R.id.iv_title_right)   //这个用来充直播间标题
            TextView iv_title_right;
    @BindView(R.id.ci_circle_image)   //直播图
            CircleImageView ci_circle_image;
    @BindView(R.id.panel_hread)
    RelativeLayout panelHread;
    @BindView(R.id.progress_content)
    ProgressContent progressContent;


    /**
     * Starts as an empty list in onCreateView and is replaced by each showStrategyList result,
     * which may be null.
     */
    List<StrategyBean> strategyBeans;
    /**
     * Set to the first strategy when a list arrives and to the card's strategy on each page
     * selection.
     */
    StrategyBean selectedStrategy;
    StrategyCardPagerAdapter pagerAdapter;

    private RecordAdapter recordAdapter;
    private View headerView;

    /**
     * Used as the chart's visible x range unless a non-empty profit list is shorter than this.
     */
    private int visibleCount = 52;// 默认显示52个点
    /**
     * Also fixes the x-axis label count and divides the y range in computeTickIndex.
     */
    private int yAxisLabelCount = 4;// 轴标签数量

    /**
     * Both data sets are created once in initChart and reused, so initChart must run before any
     * chart data arrives.
     */
    private LineDataSet indexDataSet;// k线
    private LineDataSet profitDataSet;// 收益
    private CombinedData combinedData;

    /**
     * Latest K-line result, kept so a later profit update can redraw the index line too.
     */
    private Service.ResponseKline klineResponse;
    /**
     * Only assigned when a non-empty profit list arrives, so once set it is never empty in this
     * code.
     */
    private List<StrategyProfitPOBean> profitList;

    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * 根据Y值计算Y轴的下标
     *
     * @param value Y值
     * @param from  起始值
     * @param to    终止值
     */
    private int computeTickIndex(float value, float from, float to) {
        // The range is split into yAxisLabelCount equal steps and the value rounded to the nearest
        // one. For from 0 and to 8, the step is 2, so 8 gives index 4 and 5.1 gives 3.
        float yInterval = (to - from) / (yAxisLabelCount * 1.0f);
        return Math.round((value - from) / yInterval);
    }

    private boolean isVideoRoom(NewLiveRoom room) {
        // A room counts as video only if it exists, is not a text live, and has a non-empty video
        // address.
        return room != null && !room.isTextLive() && !TextUtils.isEmpty(room.getVideo());
    }

    /**
     * 构造头部
     */
    private View buildHeaderView(StrategyRecordBean bean) {
        // The header is inflated once and reused, so later calls only refresh its texts.
        if (headerView == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            headerView = inflater.inflate(R.layout.item_record_heard, null);
        }
        // A null bean, as passed from onCreateView, only makes sure the header exists.
        if (bean != null) {
            TextView tv = headerView.findViewById(R.id.tv_record_sumSectionGain);
            // A null gain shows "0%". Otherwise "+" is prefixed to non-negative values, so 12.5 shows
            // "+12.5%".
            tv.setText(bean.getSumSectionGain() == null ? "0%" : ((String.valueOf(bean.getSumSectionGain()).startsWith("-") ? "" : "+") + bean.getSumSectionGain() + "%"));
            LoginAdHelper.applyDigitalTypeface(tv, getActivity());
            ((TextView) headerView.findViewById(R.id.tv_record_recordIntro)).setText(bean.getRecordIntro());

        }
        // The same view instance is returned on every call.
        return headerView;
    }

    private void initRefresh() {
        // Pull-to-refresh reloads strategies, K-line and live room, but not banners.
        rootView.setRefreshHeader(new HeaderRefreshView(getActivity()));
        // Keeps the content in place while the refresh header is pulled.
        rootView.setEnableHeaderTranslationContent(false);
        rootView.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadData();
            }
        });
    }

    private void initChart() {
        // 空数据页面
        cc.setNoDataTextColor(getResourceColor(R.color.color_7F162641));
        // 不显示描述
        cc.setDescription(null);
        // 图例配置
        cc.getLegend().setEnabled(true);
        cc.getLegend().setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        cc.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        cc.getLegend().setForm(Legend.LegendForm.CIRCLE);
        // 动态减速效果
        cc.setDragDecelerationEnabled(false);
        // 图表自身上下左右偏移量
        cc.setMinOffset(0);
        cc.setExtraBottomOffset(6f);
        // 禁止缩放
        cc.setScaleEnabled(false);
        // 自动适应
        cc.setAutoScaleMinMaxEnabled(true);
        // 图表线的显示样式
        cc.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.LINE});
        // 设置绘制工具
        com.github.mikephil.charting.utils.Transformer transformer = cc.getTransformer(YAxis.AxisDependency.LEFT);
        // The chart uses custom renderers for axis labels and for the highlight drawing.
        cc.setXAxisRenderer(new XAxisLabelRenderer(cc.getViewPortHandler(), cc.getXAxis(), transformer, 10));
        cc.setRendererLeftYAxis(new YAxisLabelRenderer(cc.getViewPortHandler(), cc.getAxisLeft(), transformer));
        cc.setRenderer(new HighlightCombinedChartRenderer(cc,cc.getAnimator(),cc.getViewPortHandler(),spToPx(8f)));

        //1、设置X轴属性
        final XAxis xAxis = cc.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(getResourceColor(R.color.color_7F162641));
        xAxis.setTextSize(8f);
        xAxis.setAxisLineColor(getResourceColor(R.color.color_7F162641));
        xAxis.disableGridDashedLine();
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        // Forcing the count spreads four evenly spaced labels across the x range.
        xAxis.setLabelCount(yAxisLabelCount, true);
        xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // A label is taken only from the profit point at this x index, so index points
                // never supply a date. No profit point, or a date of zero or less, leaves the
                // label blank.
                List<Entry> profitEntries = profitDataSet.getEntriesForXValue(value);
                if (profitEntries != null && profitEntries.size() > 0) {
                    Entry profitEntry = profitEntries.get(0);
                    if (profitEntry.getData() instanceof StrategyProfitPOBean) {
                        StrategyProfitPOBean profit = (StrategyProfitPOBean) profitEntry.getData();
                        if (profit.getProfitDate() > 0l) {
                            return formatDate(Long.valueOf(profit.getProfitDate()));
                        }
                    }
                }
                return "";
            }
        });

        //2、设置Y轴属性
        YAxis axisLeft = cc.getAxisLeft();
        // Five forced labels mark the four steps that computeTickIndex assumes.
        axisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeft.setTextColor(getResourceColor(R.color.color_7F162641));
        axisLeft.setTextSize(8f);
        axisLeft.setLabelCount(5, true);
        axisLeft.disableGridDashedLine();
        axisLeft.setDrawGridLines(false);
        axisLeft.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels whose tick index reaches yAxisLabelCount are blanked. With 0 to 8, the
                // labels at 0, 2, 4 and 6 show, and the top label at 8 stays empty.
                return computeTickIndex(value, axis.getAxisMinimum(), axis.getAxisMaximum()) < yAxisLabelCount ? decimalFormat.format(value) : "";
            }
        });

        //3、右侧轴不显示
        YAxis axisRight = cc.getAxisRight();
        axisRight.setEnabled(false);

        // The profit line is drawn with point circles, and the index line without them.
        profitDataSet = new LineDataSet(new ArrayList<Entry>(), "直男策略收益");
        profitDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        profitDataSet.setColor(getResourceColor(R.color.color_FFFE4C4C));
        profitDataSet.setDrawCircles(true);
        profitDataSet.setDrawValues(false);
        profitDataSet.setHighlightEnabled(true);

        indexDataSet = new LineDataSet(new ArrayList<Entry>(), "沪深300");
        indexDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        indexDataSet.setColor(getResourceColor(R.color.color_24162641));
        indexDataSet.setDrawCircles(false);
        indexDataSet.setDrawValues(false);
        indexDataSet.setHighlightEnabled(true);

        //chart gesture listener
        cc.setOnTouchListener(new HighlightTouchListener(cc, this));
    }

    private void refreshChartData() {
        // Combined data is created lazily on the first refresh and reused afterwards.
        if (combinedData == null) {
            combinedData = new CombinedData();
        }
        List<Entry> indexEntries = indexDataSet.getValues();
        // Previous points are cleared so each call rebuilds both lines from the cached fields.
        indexEntries.clear();
        List<Entry> profitEntries = profitDataSet.getValues();
        profitEntries.clear();

        //1、k线数据
        if (klineResponse != null && klineResponse.getKlineDataList() != null
                && klineResponse.getKlineDataList().size() > 0) {
            for (int i = 0; i < klineResponse.getKlineDataList().size(); i++) {
                KlineOuterClass.Kline k = klineResponse.getKlineDataList().get(i);
                // Each K-line point is that bar's relative change. An open of 10 and a close of
                // 10.5 give 0.05. The bar is stored as the entry's data.
                float val = (float) ((k.getClose() - k.getOpen()) / k.getOpen());
                // Index and profit points share the same x positions by list index, so point i of
                // each line sits at the same x.
                indexEntries.add(new Entry((float) i, val, k));
            }
        }

        //2、实盘数据
        if (profitList != null && profitList.size() > 0) {
            for (int i = 0; i < profitList.size(); i++) {
                StrategyProfitPOBean profit = profitList.get(i);
                // floatValue() keeps the fractional part, so a profit rate of 3.7 plots as 3.7. The
                // point keeps its bean as data so the x-axis formatter can read its date.
                profitEntries.add(new Entry((float) i, profit.getProfitRate().floatValue(), profit));
            }
        }
        profitDataSet.setValues(profitEntries);
        indexDataSet.setValues(indexEntries);
        // A fresh LineData is built each time, with the profit set first.
        combinedData.setData(new LineData(profitDataSet, indexDataSet));
        cc.setData(combinedData);

        //显示 visibleCount 个点
        float xMax = 0;
        if (profitList != null) {
            // Half a step past the last index gives the last point some room. Thirty profit points
            // give an xMax of 29.5.
            xMax = profitList.size() - 0.5f;
        } else if (klineResponse != null && klineResponse.getKlineDataList() != null
                && klineResponse.getKlineDataList().size() > 0) {
            xMax = klineResponse.getKlineDataList().size() - 0.5f;
        }
        cc.getXAxis().setAxisMaximum(xMax);
        // A profit list shorter than 52 fits entirely in view. Thirty points give a visible range
        // of 30, while 60 points or no profit list give 52.
        if (profitList != null && profitList.size() > 0
                && profitList.size() < visibleCount) {
            cc.setVisibleXRange(profitList.size(), profitList.size());
        } else {
            cc.setVisibleXRange(visibleCount, visibleCount);
        }
    }

    public int getResourceColor(int id) {
        return ContextCompat.getColor(getActivity(), id);
    }

    public int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public String formatDate(Long time) {
        // A new formatter is made per call, so no SimpleDateFormat instance is shared. The value
        // is read as milliseconds since the epoch.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(time));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before the header is inflated, and the strategy list starts empty before
        // any data arrives.
        View view = inflater.inflate(R.layout.fragment_home_not_login, container, false);
        ButterKnife.bind(this, view);
        buildHeaderView(null);
        strategyBeans = new ArrayList<>();
        return view;
    }

    /**
     * Supplies the presenter that createPresenter returns. The casts to RecordPresenter elsewhere
     * rely on this type.
     */
    public RecordPresenter onDragUpArea() {
        return new RecordPresenter(new StrategyModel(), this);
    }

    /**
     * Runs from onViewCreated: it sets up the chart and refresh first, then the record list and
     * card pager, and registers this fragment as the listener for pages, cards and scrolling.
     */
    protected void onDragBackArea() {
        initChart();
        initRefresh();
        strategyRecord.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recordAdapter = new RecordAdapter();
        strategyRecord.setAdapter(recordAdapter);
        pagerAdapter = new StrategyCardPagerAdapter(getContext());
        // The adapter is set before init and the page transformer are applied.
        viewPagerCard.setAdapter(pagerAdapter);
        viewPagerCard.init();
        viewPagerCard.setPageTransformer(true, new CardPageTransformer());
        viewPagerCard.setOnPageChangeListener(this);
        pagerAdapter.setCardClickListener(this);
        nested_scroll_View.setOnScrollChangeListener(this);
        // Lifts the panel and the round card head above their siblings so they draw on top.
        panelHread.bringToFront();
        cardHeadCircle.bringToFront();
    }

    protected void initData() {
    }

    @Override
    protected void onFirstVisible() {
        // Runs once; banners load only here, while the other data also reloads on pull-to-refresh.
        super.onFirstVisible();
        loadData();
        ((RecordPresenter) presenter).loadBanners();
    }

    protected void loadData() {
        ((RecordPresenter) presenter).loadStrategyInfo();
        ((RecordPresenter) presenter).loadKLine();
        // The room id comes from a static accessor on HomeFragment.
        loadLiveRoom(HomeFragment.getLiveRoomId());
    }

    /**
     * true shows the round card head and hides the panel; false does the reverse, so only one is
     * visible at a time.
     */
    protected void showCardHead(Boolean b) {
        if (b) {
            cardHeadCircle.setVisibility(View.VISIBLE);
            panelHread.setVisibility(View.GONE);
        } else {
            cardHeadCircle.setVisibility(View.GONE);
            panelHread.setVisibility(View.VISIBLE);
        }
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
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.card_head_circle, R.id.message_center, R.id.panel_hread})
    public void onClick(View view) {
        // The card head, the panel and any strategy card all open the pay web page with the
        // current token. The message center needs a login and otherwise starts one-key login with
        // source "record".
        switch (view.getId()) {

            case R.id.card_head_circle:
                startActivity(WebViewActivityUtil.createPayInitIntent(getActivity(), UserHelper.getInstance().getToken()));
                break;
            case R.id.panel_hread:
                startActivity(WebViewActivityUtil.createPayInitIntent(getActivity(), UserHelper.getInstance().getToken()));
                break;
            case R.id.message_center:
                if (!UserHelper.getInstance().isLogin()) {
                    OneKeyLoginHelper.getInstance().loginBySource(getActivity(), "record");
                } else {
                    PushMessageCenterActivity.Companion.launch(getActivity());
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onBannerClick(BannerResult.BannerData item) {
        NavigationRouter.openUrlWithTitle(getActivity(), item.link, item.title);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position indexes the list that the adapter received in showStrategyList's posted
        // runnable.
        selectedStrategy = pagerAdapter.strategies.get(position);
        selectStrategy(selectedStrategy);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // While the card pager is being dragged, the nested scroll view is told not to scroll, and
        // scrolling is restored for any other state.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            nested_scroll_View.setNeedScroll(false);
        } else {
            nested_scroll_View.setNeedScroll(true);
        }
    }

    @Override
    public void showBanners(List<BannerResult.BannerData> bannerShowList) {
        // Only the first banner is used, and a popup appears only if that banner has an image.
        if (bannerShowList != null && !bannerShowList.isEmpty()) {
            BannerResult.BannerData bannerData = bannerShowList.get(0);
            if (!TextUtils.isEmpty(bannerData.image)) {
                LoginAdHelper.showLoginAdPopup(getActivity(), bannerData.image, false);
            }
        }
    }

    @Override
    public void showStrategyList(List<StrategyBean> list) {
        strategyBeans = list;
        // A null or empty list shows the empty state, stops the refresh animation, and leaves the
        // chart and cards unchanged.
        if (strategyBeans == null || strategyBeans.size() < 1) {
            showProgress();
            return;
        }
        // Posted to the pager's queue, so the adapter swap and the pager refresh run on the UI
        // thread after this method returns.
        viewPagerCard.post(new Runnable() {
            @Override
            public void run() {
                pagerAdapter.strategies = strategyBeans;
                pagerAdapter.notifyDataSetChanged();
                viewPagerCard.refresh();
            }
        });
        // The first strategy is marked selected and its profit and record are requested at once,
        // without waiting for a page-selected event.
        selectedStrategy = strategyBeans.get(0);
        selectedStrategy.setSelected(true);
        selectStrategy(selectedStrategy);

        //取策略的头像
        Glide.with(getContext())
                .asDrawable()
                .load(selectedStrategy.getTeacherImage())
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.mipmap.ic_login_avatar_default)
                        .error(R.mipmap.ic_login_avatar_error))
                .into(new com.bumptech.glide.request.target.ImageViewTarget(circleImageView) {
                    @Override
                    protected void setResource(Object resource) {
                        showDrawable((Drawable) resource);
                    }

                    protected void showDrawable(Drawable drawable) {
                        circleImageView.setImageDrawable(drawable);
                    }
                });

        //取直播间的头像
        Glide.with(getContext())
                .asDrawable()
                .load(selectedStrategy.getTeacherImage())
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.mipmap.ic_login_avatar_default)
                        .error(R.mipmap.ic_login_avatar_error))
                .into(new com.bumptech.glide.request.target.ImageViewTarget(ci_circle_image) {
                    @Override
                    protected void setResource(Object resource) {
                        showDrawable((Drawable) resource);
                    }

                    protected void showDrawable(Drawable drawable) {
                        ci_circle_image.setImageDrawable(drawable);
                    }
                });
        // Each new list resets the header to the round card head, whatever the current scroll
        // position.
        showCardHead(true);
    }

    @Override
    public void onCardClick(View view, int position) {
        startActivity(WebViewActivityUtil.createPayInitIntent(getActivity(), UserHelper.getInstance().getToken()));
    }

    protected void selectStrategy(StrategyBean strategy) {
        // Strategies with no id are ignored, so nothing is requested for them.
        if (strategy == null || TextUtils.isEmpty(strategy.getStrategyId())) return;
        ((RecordPresenter) presenter).loadStrategyProfit(strategy.getStrategyId());
        ((RecordPresenter) presenter).loadStrategyRecord(strategy.getStrategyId());
    }

    @Override
    public void showStrategyProfit(StrategyProfitBean result) {
        // An empty profit list leaves the chart as it was, while the summary texts below are still
        // updated.
        if (result.getStrategyProfitPO() != null && result.getStrategyProfitPO().size() > 0) {
            profitList = result.getStrategyProfitPO();
            refreshChartData();
            // The redraw is posted to the UI thread so the chart picks up the rebuilt data sets.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cc.notifyDataSetChanged();
                    cc.invalidate();
                }
            });
        }
        // Rates are shown with two decimals and a percent sign, so 12.3 becomes "12.30%".
        recordSum.setText(String.format("%.2f", result.getSumProfitRate()) + "%");
        recordLast.setText(String.format("%.2f", result.getLastProfitRate()) + "%");
        recordLastWin.setText(String.format("%.2f", result.getLastWinRate()) + "%");
        LoginAdHelper.applyDigitalTypeface(recordSum, getActivity());
        LoginAdHelper.applyDigitalTypeface(recordLast, getActivity());
        LoginAdHelper.applyDigitalTypeface(recordLastWin, getActivity());

        recordLastSummary.setText(result.getLastSummary());
    }

    @Override
    public void showKLine(Service.ResponseKline result) {
        klineResponse = result;
        // Rebuilds both lines; the profit line comes from whatever profit list was cached earlier,
        // if any.
        refreshChartData();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cc.notifyDataSetChanged();
                cc.invalidate();
            }
        });
    }

    @Override
    public void showStrategyRecord(StrategyRecordBean result) {
        // The record rows are replaced first; the header is then attached only if it has no
        // parent, and otherwise only its texts are updated.
        recordAdapter.setNewData(result.getStrategyRecordPO());
        if (headerView.getParent() == null) {
            recordAdapter.setHeaderView(buildHeaderView(result));
        } else {
            buildHeaderView(result);
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the progress indicator; it is called once, after setup in onViewCreated.
     */
    public void showLoading() {
        progressContent.showProgress();
    }

    @Override
    public void showProgress() {
        // Shows the empty state rather than a spinner, and ends any pull-to-refresh animation.
        progressContent.showEmpty();
        rootView.finishRefresh();
    }

    @Override
    public void hideProgress() {
        // Only ends the refresh animation; the progress content keeps its state.
        rootView.finishRefresh();
    }

    @Override
    public void showError() {
        // Shows the error state and ends the refresh animation.
        progressContent.showError();
        rootView.finishRefresh();
    }

    @Override
    public void showContent() {
        progressContent.showContent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Widget setup runs here, after the views were bound in onCreateView, then the loading
        // state is shown.
        onDragBackArea();
        initData();
        showLoading();
    }

    @Override
    public void onGestureEnd() {
    }

    @Override
    public void onLongPress() {

    }

    @Override
    public FragmentPresenter createPresenter() {
        // The base class presumably stores the result as the presenter field that the casts in
        // this class use.
        return onDragUpArea();
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // A positive dy means the content moved back toward the top. Going from 100 to 200 gives
        // -100, so the panel replaces the card head.
        int dy = oldScrollY - scrollY;
        // Changes of up to 60 pixels either way leave the header as it is.
        if (dy < -60) {//up
            showCardHead(false);

        } else if (dy > 60) {//down
            // Scrolling back up by more than 60 pixels brings back the round card head.
            showCardHead(true);
        }
    }


    /**
     * 获取直播间信息
     *
     * @param roomNo 直播间编号
     */
    void loadLiveRoom(String roomNo) {
        //开始执行请求
        HttpApiFactory.getNewLiveApi().getRoomByRoomNo(roomNo, null)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<Result<NewLiveRoom>>() {
                    public void onRoomLoaded(Result<NewLiveRoom> result) {
                        // Sets the room title on the panel, then picks the status text for both
                        // header views from isVideoRoom.
                        iv_title_right.setText(result.data.getTitle());
                        if (HomeNotLoginFragment.this.isVideoRoom(result.data)) {
                            cardHeadIamgeState.setText("直播中");
                            panel_hread_state.setText("直播中");
                        } else {
                            cardHeadIamgeState.setText("回放中");
                            panel_hread_state.setText("回放中");
                        }
                        // The card head border gets the same red as the profit line, whichever
                        // status is shown.
                        circleImageView.setBorderColor(getResourceColor(R.color.color_FFFE4C4C));

                    }

                    @Override
                    public void onNext(Result<NewLiveRoom> result) {
                        // Each emitted result is passed to onRoomLoaded.
                        onRoomLoaded(result);
                    }
                });
    }

}
