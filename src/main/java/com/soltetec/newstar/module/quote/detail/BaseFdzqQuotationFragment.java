/*
 * Shows the detail page for one Stock: a child ChartFragment, side panels and a title bar, with a
 * live quote subscription held while the page is resumed. onCreateView binds the views, takes the
 * stock from saved state or from the arguments, attaches or reuses the chart, fills the title bar
 * and registers on the EventBus. onDestroyView undoes the bindings, the pending refresh and the
 * registration. StockPosition events for the same stock replace the stock and ask for a refresh.
 * showContent merges those requests into one delayed run of updateTitleBar plus the subclass's
 * refreshData. Rotating away from portrait hides the side panels and stretches the chart, and back
 * first returns to portrait.
 */
package com.soltetec.newstar.module.quote.detail;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.logutil.LogUtil;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.stock.chart.ChartFragment;
import com.nortevio.stock.chart.gesture.ChartView2;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.support.core.utils.ScreenUtils;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.ListenerGroup;
import com.lorneza.socketprovider.QuoteRequests;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.me.permission.CostChannelPermission;
import com.soltetec.newstar.module.quote.ChartColorTheme;
import com.soltetec.newstar.module.quote.view.QuoteTitleBar;
import com.soltetec.newstar.module.search.SearchActivity;
import com.soltetec.newstar.provider.event.StockPosition;
import com.soltetec.newstar.provider.framework.NBBaseFragment;
import com.soltetec.newstar.provider.framework.NBRxPresenter;
import com.soltetec.newstar.support.util.StockUtils;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.plutostars.module.me.permission.TotalPermissionManager;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.skin.SkinTheme;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFdzqQuotationFragment<T extends NBRxPresenter> extends NBBaseFragment<T> implements ChartView2, QuoteTitleBar.QuoteTitleBarListener {
    public static String quotationTypeKey = "key_quotation_type";

 /**
  * Current stock: set in onCreateView, replaced by matching StockPosition events, saved under
  * "key_stock_data" and subscribed to in onResume.
  */
 public   Stock stock;

    public QuotationInfo quotationInfo;

    @BindView(R.id.fl_bottom_container)
    ViewGroup bottomContainerView;

    @BindView(R.id.fragment_container)
    protected FrameLayout chartView;

    @BindView(R.id.ll_other_container)
    protected  ViewGroup otherContainer;

    @BindView(com.soltetec.plutostars.R.id.pankou_container)
    protected ViewGroup pankouContainer;


    @BindView(com.lorneza.trade.R.id.title_bar)
    protected QuoteTitleBar titleBar;




    /**
     * Set by initChart, either to a new child or to the one the child fragment manager kept across
     * recreation; null before that, which onThemeUpdate checks for.
     */
    private ChartFragment chartFragment;

    private Unbinder unbinder;

    /**
     * The live quote subscription from subscribeStock; this field holds at most one, and onPause
     * releases it.
     */
    private ListenerGroup subscription;

    protected Handler handler = new Handler();

    /**
     * True while refreshRunnable is posted but has not yet run; showContent posts nothing while it
     * is set, and onDestroyView resets it when it removes the callback.
     */
    private boolean refreshScheduled;
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared before the work so that calls made during or after this run can schedule the
            // next one.
            refreshScheduled = false;
            // Skipped when the view is gone, because updateTitleBar needs the bound title bar.
            if (getView() != null) {
                updateTitleBar();
                refreshData();
            }
        }
    };


    /**
     * Assigned only when initChart builds a new chart; when an existing chart child is reused, it
     * stays null on a fresh instance.
     */
    protected CategoryInfo categoryInfo;


    /**
     * Sends one analytics event; its picture-type parameter is one of two fixed values, chosen by
     * whether the chart currently shows the avg line type. Needs chartFragment to be set by
     * initChart.
     */
    @Override
    public void onDataLoadStarted() {

        new SensorsDataHelper.SensorsDataBuilder().withEventName("longpress_obtain_cursor_verticalpage")
                .withParam("longpress_picture_type", (chartFragment.getLineType() == LineType.avg ? "fenshi_picture" : "Kxian_picture")).track();
    }

    /**
     * Saved state comes first: the fragment arguments are read only when no stock was saved, so
     * getArguments must then be non-null.
     */
    private void restoreStock(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            stock = savedInstanceState.getParcelable("key_stock_data");
        }
        if (stock == null) {
            stock = getArguments().getParcelable("key_stock_data");
        }
    }

    /**
     * Looks up the chart child by its class-name tag, so that after recreation the manager's
     * restored instance is reused instead of a second chart being added.
     * executePendingTransactions commits the replace at once, so the chart is attached before its
     * listener is set. A new chart needs a non-null stock.
     */
    private void initChart() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(ChartFragment.class.getName());
        if (null == fragment) {
            categoryInfo = new CategoryInfo();
            categoryInfo.setMarketCode(stock.market, stock.symbol);
            categoryInfo.exchange = stock.exchange;
            categoryInfo.type = 0;
            categoryInfo.showGkp = shouldShowGkp();
            chartFragment = ChartFragment.newInstance(categoryInfo);
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, chartFragment, ChartFragment.class.getName())
                    .commit();
            getChildFragmentManager().executePendingTransactions();
        } else {
            chartFragment = (ChartFragment) fragment;
        }
        // Set on both paths, so a reused chart also reports to this fragment through ChartView2.
        chartFragment.setHighLightListener(this);
    }

    private void unsubscribeStock() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Does nothing without a stock; any earlier subscription is released before a new one is
     * built, so this field never holds two.
     */
    private void subscribeStock() {
        if (stock == null) {
            return;
        }

        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = QuoteRequests.buildSubscribeOnce(stock);
    }

    /**
     * The analytics builder of this page; subclasses add their title and parameters.
     */
    protected SensorsDataHelper.SensorsDataBuilder getSensorsDataBuilder() {
        return new SensorsDataHelper.SensorsDataBuilder();
    }

    private void updateTitleBar() {
        titleBar.setData(stock);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_quotation;
    }

    @Override
    public void onSearchClick() {
        getActivity().startActivity(SearchActivity.createIntent(getActivity()));
    }

    @Override
    public void onLeftIconClick() {
        onInterceptBack();
    }

    /**
     * Reads the activity's requested orientation, not newConfig. In portrait the three containers
     * return and the chart uses the quote_chart_height dimension. Otherwise they are hidden and
     * the chart gets the screen height minus 54dp: for example 2000 px minus 162 px at density 3.0
     * gives 1838 px.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = getActivity().getRequestedOrientation();
        LogUtil.log("BaseQuotationFragment", "----onConfigurationChanged: " + orientation);
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            otherContainer.setVisibility(View.VISIBLE);
            pankouContainer.setVisibility(View.VISIBLE);
            bottomContainerView.setVisibility(View.VISIBLE);
            chartView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.quote_chart_height);
        } else {
            otherContainer.setVisibility(View.GONE);
            pankouContainer.setVisibility(View.GONE);
            bottomContainerView.setVisibility(View.GONE);
            chartView.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(getContext()) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    54, getResources().getDisplayMetrics()));
        }

    }

    /**
     * In any non-portrait orientation, back requests portrait and consumes the event; only in
     * portrait is it passed to the base class.
     */
    @Override
    public boolean onInterceptBack() {
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return super.onInterceptBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        restoreStock(savedInstanceState);
        initChart();
        titleBar.setQuoteTitleBarListener(this);
        updateTitleBar();
        // Unregistered in onDestroyView, so stock events keep arriving for the whole life of the
        // view, even while the page is paused.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes a pending refresh so refreshRunnable cannot run against unbound views, and
        // resets the flag so a new view can schedule again.
        handler.removeCallbacks(refreshRunnable);
        refreshScheduled = false;
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Quote pushes stop while the page is paused; onResume subscribes again.
        unsubscribeStock();
    }

    @Override
    public void onResume() {
        super.onResume();
        subscribeStock();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that restoreStock checks first.
        outState.putParcelable("key_stock_data", stock);
        super.onSaveInstanceState(outState);
    }

    /**
     * Delivered on the main thread. Only events for the same stock, as StockUtils.isSameStock
     * decides, are applied. The event's stock replaces the field, and the two refresh requests
     * that follow fold into one scheduled run through refreshScheduled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockEvent(StockPosition stockPosition) {
        if (StockUtils.isSameStock(stockPosition, stock)) {
            stock = stockPosition.stock;
            refreshIfStockPresent();
            showContent();
        }
    }

    protected void refreshIfStockPresent() {
        if (stock == null) {
            return;
        }
        showContent();
    }


    /**
     * Example: calls at 0 ms and 100 ms post one runnable, which fires at 250 ms; a call at 300 ms
     * then posts a new one.
     */
    public void showContent() {
        //合并 250ms 内的多次刷新，视图不可用时跳过
        if (refreshScheduled || getView() == null || isDetached()) {
            return;
        }
        refreshScheduled = true;
        handler.postDelayed(refreshRunnable, 250);
    }

    /**
     * Subclass hook, run from refreshRunnable after updateTitleBar and only while a view exists.
     */
    protected abstract void refreshData();


    @Override
    public void onThemeUpdate(SkinTheme theme) {
        super.onThemeUpdate(theme);
        if (chartFragment == null) {
            return;
        }
        // A theme named "dark" in any letter case selects the dark chart palette; a null theme or
        // any other name selects the white one. The palette is applied first, then the chart
        // redraws with it.
        ChartTheme.ThemeMode themeMode = theme != null && theme.name.equalsIgnoreCase("dark") ?
                ChartTheme.ThemeMode.DARK : ChartTheme.ThemeMode.WHITE;
        ChartColorTheme.applyChartTheme(themeMode);
        chartFragment.applyTheme();
    }

    /**
     * False for users who are not logged in; otherwise whether the permission manager grants the
     * CBX123 course permission. Read only when initChart builds a new chart.
     */
    public Boolean shouldShowGkp() {
        if (UserHelper.getInstance().isLogin()) {
            return TotalPermissionManager.getInstance().hasCoursePermission(CostChannelPermission.CBX123.getKey());
        }
        return false;
    }
}
