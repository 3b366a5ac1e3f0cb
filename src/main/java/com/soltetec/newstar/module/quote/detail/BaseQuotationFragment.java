/*
 * Shows the detail page for one Quotation: a child ChartFragment, side panels and a title bar
 * filled from the quotation and its QuotationInfo. onCreateView takes the quotation from saved
 * state or from the arguments. While resumed, the fragment is registered on the EventBus and holds
 * a socket subscription for the quotation's market code; onPause releases both. Quote and info
 * events for the same market code replace the fields, then switch to the UI thread, where
 * showContent merges refresh requests into one delayed run of updateTitleBar plus refreshData.
 * Quote events count only when they carry a LongQuotation.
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
import com.nortevio.ngt.quotation.data.LongQuotation;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory;
import com.nortevio.ngt.quotation.socket.SocketSubscription;
import com.nortevio.stock.chart.ChartFragment;
import com.nortevio.stock.chart.gesture.ChartView2;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.support.core.utils.ScreenUtils;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.view.QuoteTitleBar;
import com.soltetec.newstar.provider.event.QuotationHolder;
import com.soltetec.newstar.provider.event.QuotationInfoHolder;
import com.soltetec.newstar.provider.framework.NBBaseFragment;
import com.soltetec.newstar.provider.framework.NBRxPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

abstract public class BaseQuotationFragment<T extends NBRxPresenter> extends NBBaseFragment<T> implements
        ChartView2, QuoteTitleBar.QuoteTitleBarListener {
    /**
     * Bundle key used for both the fragment arguments and the saved state.
     */
    public static String quotationKey = "key_quotation";
    public static String quotationTypeKey = "key_quotation_type";

    /**
     * Replaced only by a matching LongQuotation event; saved under quotationKey.
     */
    public Quotation quotation;
    /**
     * Null until the first matching info event arrives; passed to the title bar as it is.
     */
    public QuotationInfo quotationInfo;

    @BindView(R.id.fl_bottom_container)
    ViewGroup bottomContainerView;
    @BindView(R.id.fragment_container)
    protected FrameLayout chartView;

    @BindView(R.id.ll_other_container)
    protected
    ViewGroup otherContainer;

    @BindView(com.soltetec.plutostars.R.id.pankou_container)
    protected ViewGroup pankouContainer;


    @BindView(com.lorneza.trade.R.id.title_bar)
    protected QuoteTitleBar titleBar;

    private ChartFragment chartFragment;

    private Unbinder unbinder;

    /**
     * Socket subscription keyed by the quotation's market code; this field holds at most one, and
     * onPause releases it.
     */
    private SocketSubscription socket;

    protected Handler handler = new Handler();

    /**
     * True from the post in showContent until refreshRunnable starts; further requests in that
     * window are dropped.
     */
    private boolean refreshScheduled;
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared first so that requests made during or after this run can schedule again.
            refreshScheduled = false;
            if (getView() != null) {
                updateTitleBar();
                refreshData();
            }
        }
    };


    /**
     * Assigned only when initChart builds a new chart, so it stays null when a restored chart
     * child is reused.
     */
    protected CategoryInfo categoryInfo;


    /**
     * A quotation saved in onSaveInstanceState comes first; the arguments are read only when that
     * yields null.
     */
    private void restoreQuotation(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            quotation = savedInstanceState.getParcelable(quotationKey);
        }
        if (quotation == null) {
            quotation = getArguments().getParcelable(quotationKey);
        }
    }

    /**
     * Reuses the chart child found by its class-name tag after recreation; otherwise it builds one
     * keyed by market and code, with id set to the market code. executePendingTransactions
     * attaches it before the listener is set.
     */
    private void initChart() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(ChartFragment.class.getName());
        if (null == fragment) {
            categoryInfo = new CategoryInfo();
            categoryInfo.setMarketCode(quotation.market, quotation.code);
            categoryInfo.id = quotation.getMarketCode();
            categoryInfo.type = 0;
            chartFragment = ChartFragment.newInstance(categoryInfo);
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, chartFragment, ChartFragment.class.getName())
                    .commit();
            getChildFragmentManager().executePendingTransactions();
        } else {
            chartFragment = (ChartFragment) fragment;
        }
        chartFragment.setHighLightListener(this);
    }

    private void unsubscribeSocket() {
        if (socket != null) {
            socket.unsubscribe();
        }
    }

    /**
     * Does nothing without a quotation; any earlier socket is released first, so only one
     * subscription stays open.
     */
    private void subscribeSocket() {
        if (quotation == null) {
            return;
        }

        if (socket != null) {
            socket.unsubscribe();
        }
        socket = QuotationSocketFactory.subscribe(quotation.getMarketCode());
    }

    private void updateTitleBar() {
        titleBar.setQuotation(quotation, quotationInfo);
    }

    /**
     * Both refresh hooks go through requestRefreshIfLong, so they schedule nothing unless the held
     * quotation is a LongQuotation.
     */
    private void refreshAfterInfo() {
        requestRefreshIfLong();
    }

    private void refreshAfterQuotation() {
        requestRefreshIfLong();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_quotation;
    }

    /**
     * Uses the activity's requested orientation. In portrait the containers show and the chart
     * takes quote_chart_height. Otherwise they hide and the chart takes the screen height minus
     * 54dp, e.g. 2000 px minus 162 px at density 3.0 gives 1838 px.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        restoreQuotation(savedInstanceState);
        initChart();
        titleBar.setQuoteTitleBarListener(this);
        updateTitleBar();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes a queued refresh so it cannot touch unbound views, and resets the flag for the
        // next view.
        handler.removeCallbacks(refreshRunnable);
        refreshScheduled = false;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registration lasts only from onResume to onPause, so events posted while the page is
        // paused are not received.
        EventBus.getDefault().unregister(this);
        unsubscribeSocket();
    }

    /**
     * Runs on the thread that posted the event. Drops events that arrive after detach, that carry
     * no quotation, that are for another market code or that are not a LongQuotation. The accepted
     * quotation replaces the field before the refresh runs on the UI thread. The comparison needs
     * the held quotation to be set.
     */
    @Subscribe
    public void onQuotationEvent(final QuotationHolder holder) {
        /* 过滤其他代码的行情 */
        Quotation incomingQuotation = holder.quotation;
        if (getActivity() == null || incomingQuotation == null ||
        !incomingQuotation.getMarketCode().equals(quotation.getMarketCode()) ||
        !(incomingQuotation instanceof LongQuotation)) {
            return;
        }

        quotation = incomingQuotation;
        getActivity().runOnUiThread(() -> refreshAfterQuotation());
    }

    @Subscribe
    public void onQuotationInfoEvent(final QuotationInfoHolder holder) {
        /* 过滤其他代码的 info */
        QuotationInfo q = holder.quotationInfo;
        // Unlike quote events, any QuotationInfo for the same market code is accepted, whatever
        // its type.
        if (quotation == null || q == null || !q.getMarketCode().equals(quotation.getMarketCode())) {
            return;
        }

        quotationInfo = holder.quotationInfo;
        getActivity().runOnUiThread(() -> refreshAfterInfo());
        // Run on the UI thread. It is coalesced with the refresh posted just above through
        // refreshScheduled.
        getActivity().runOnUiThread(() -> showContent());
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Runs after registration on every resume, pairing with the teardown in onPause.
        subscribeSocket();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under quotationKey, the key restoreQuotation checks first.
        outState.putParcelable(quotationKey, quotation);
    }


    /**
     * Example: requests at 0 ms and 120 ms give one run at 250 ms; a request at 260 ms schedules
     * another.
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
     * Nothing is scheduled while the quotation is null or not a LongQuotation.
     */
    protected void requestRefreshIfLong() {
        if (quotation == null) {
            return;
        }

        if (quotation instanceof LongQuotation) {
            showContent();
        }
    }

    /**
     * Subclass hook, called from refreshRunnable after the title bar update, only while a view
     * exists.
     */
    protected abstract void refreshData();


}
