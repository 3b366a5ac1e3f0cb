/*
 * Shows a stock's five-order quote, tick-by-tick trade detail and big-order panels in one
 * fragment, switching between them by tab clicks or taps on the container. The CategoryInfo given
 * to newInstance is read in onViewCreated and handed to the panels; for HkUsHsgt categories the
 * tab bar is hidden and the detail panel stays selected. Trade detail loads in two stages:
 * subscribeTicks fetches a page before an ID, then emptyTicksFallback calls loadHistoryTicks,
 * which streams later ticks through appendTicks into a one-second batch. The Mmp subscription
 * feeds the five-order view between onResume and onPause, and the destroyed flag makes late tick
 * callbacks return early.
 */
package com.nortevio.stock.chart.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.gesture.ChartView2;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.util.ChartUtil;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FiveOrder;
import com.nortevio.stock.chart.model.TradeDetail;
import com.nortevio.stock.chart.widget.BigOrderView;
import com.nortevio.stock.chart.widget.DetailView;
import com.nortevio.stock.chart.widget.FiveOrderView;
import com.nortevio.stock.chart.widget.TouchLayout;
import com.lorneza.data.Mmp;
import com.lorneza.data.Tick;
import com.lorneza.socketprovider.MainThreadCallback;
import com.lorneza.socketprovider.QuoteRequests;
import com.lorneza.socketprovider.RequestHandle;
import com.lorneza.socketprovider.ResultCallback;
import com.google.common.collect.Lists;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class IndividualDetailFragment extends Fragment implements View.OnClickListener, DetailView.OnDetailViewListener, TouchLayout.OnTouchedListener {

    /**
     * Bundle key under which newInstance stores the CategoryInfo and onViewCreated reads it back,
     * so both sides must use this same constant.
     */
    private static final String PARAM_CATEGORY_INFO = "indeividual_category_info";

    private TouchLayout touchLayout;
    /**
     * Panels in tab order: index 0 five-order, 1 detail, 2 big-order. selectTab shows the panel at
     * selectedTab and hides the rest, so this order must match the order of the tab labels in
     * tabContainer.
     */
    private ArrayList<View> tabViews = new ArrayList<>();
    private TextView fiveOrderTab;
    private TextView detailTab;
    private TextView bigOrderTab;
    private LinearLayout tabContainer;
    private com.nortevio.stock.chart.gesture.ChartView2 tabListener;
    private com.nortevio.stock.chart.widget.FiveOrderView fiveOrderView;
    private com.nortevio.stock.chart.widget.DetailView detailView;
    private BigOrderView bigOrderView;
    private View leftLine;
    /**
     * Starts at -1 so that the first selectTab call from bindViews, for either 0 or 1, never hits
     * the early return.
     */
    private int selectedTab = -1;
    private CategoryInfo categoryInfo;
    private Subscription refreshSubscription;
    private RequestHandle tickSubscription;
    private RequestHandle detailSubscription;
    private RequestHandle mmpSubscription;
    /**
     * Cleared by reloadTicks(false). While it is true, entering the detail tab reloads ticks even
     * if tickLoaded is false.
     */
    private boolean autoRefresh = true;
    private FiveOrder fiveOrder;
    private Handler handler;
    /**
     * Set in onDestroyView and cleared in onViewCreated; the tick callbacks and the posted
     * runnables check it first, so they stop touching the detail view once its view hierarchy is
     * gone.
     */
    private boolean destroyed;

    /**
     * Posted after each tick page result or error. loadHistoryTicks removes any copy still queued
     * and onDestroyView removes it too, so the stream is started once per page.
     */
    private Runnable emptyTicksFallback = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            // 追加空列表后开始拉取新的逐笔数据
            detailView.appendDetails(new ArrayList<TradeDetail>());
            loadHistoryTicks();
        }
    };

    /**
     * True while a one-second flush of pendingTicks is queued, so repeated appendTicks calls share
     * a single flush.
     */
    private boolean flushScheduled;
    /**
     * Ticks received since the last flush; the queued flush converts them and then clears the
     * list.
     */
    private ArrayList<Tick> pendingTicks = new ArrayList<>();
    /**
     * Reset whenever a page request starts and set only when that request fails; selectTab reads
     * it to decide whether to reload.
     */
    private boolean tickLoaded;

    /**
     * Stores the category in the arguments bundle, so the fragment can still read it in
     * onViewCreated after the framework recreates it.
     */
    public static IndividualDetailFragment newInstance(CategoryInfo info) {
        IndividualDetailFragment fragment = new IndividualDetailFragment();
        Bundle arg = new Bundle();
        arg.putParcelable(PARAM_CATEGORY_INFO, info);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Handler() binds to the looper of the constructing thread; the fallback and the tick flush
     * are posted to it.
     */
    public IndividualDetailFragment() {
        this.handler = new Handler();
    }

    /**
     * Reapplies the current ChartTheme to each panel, the divider line and the tab labels; each
     * view is null-checked because this can run before bindViews.
     */
    public void clearData() {
        if (fiveOrderView != null) {
            fiveOrderView.applyTheme();
        }
        if (detailView != null) {
            detailView.applyTheme();
        }
        if (bigOrderView != null) {
            bigOrderView.applyTheme();
        }
        if (leftLine != null) {
            leftLine.setBackgroundColor(ChartTheme.current.detailPanel.dividerColor);
        }
        updateTabStyle();
    }

    /**
     * Forwards the ratio only once the big-order view exists and the fragment is attached; calls
     * made before that are dropped.
     */
    public void setBigOrderRatio(float ratio) {
        if (bigOrderView != null && isAdded()) {
            bigOrderView.setPrice(ratio);
        }
    }

    /**
     * The listener hears of the change before selectedTab updates. Panels use INVISIBLE rather
     * than GONE, so they keep their layout space. Entering the detail tab scrolls to the top and
     * reloads the newest page when autoRefresh or tickLoaded allows.
     */
    private void selectTab(int index) {
        if (index == selectedTab) return;
        if (null != tabListener) {
            tabListener.onPeriodChanged(index);
        }
        selectedTab = index;
        updateTabStyle();
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            int visibility = i == selectedTab ? View.VISIBLE : View.INVISIBLE;
            View child = tabViews.get(i);
            if (child != null) {
                child.setVisibility(visibility);
            }
        }
        if (selectedTab == 1 && detailView != null) {
            detailView.scrollToTop();
            if ((autoRefresh || tickLoaded) && index == 1) {
                reloadTicks(false);
            }
        }

    }


    /**
     * Needs categoryInfo already set, since the category id and info are passed to the panels.
     * tabViews is cleared before refilling so a recreated view does not grow the list.
     */
    private void bindViews(View container) {
        touchLayout = (TouchLayout) container.findViewById(R.id.fl_container);
        fiveOrderView = (com.nortevio.stock.chart.widget.FiveOrderView) container.findViewById(R.id.five_order_view);
        bigOrderView = (BigOrderView) container.findViewById(R.id.big_order_view);
        detailView = (com.nortevio.stock.chart.widget.DetailView) container.findViewById(R.id.detail_view);
        leftLine = container.findViewById(R.id.left_line);
        detailView.setOnDetailViewListener(this);
        tabViews.clear();
        tabViews.add(fiveOrderView);
        tabViews.add(detailView);
        tabViews.add(bigOrderView);
        tabContainer = (LinearLayout) container.findViewById(R.id.ll_tab_container);
        fiveOrderTab = (TextView) container.findViewById(R.id.tv_five_order);
        detailTab = (TextView) container.findViewById(R.id.tv_detail);
        bigOrderTab = (TextView) container.findViewById(R.id.tv_big_order);
        bigOrderView.setMarketCode(categoryInfo.id);
        fiveOrderTab.setOnClickListener(this);
        detailTab.setOnClickListener(this);
        bigOrderTab.setOnClickListener(this);
        touchLayout.setOnTouchedListener(this);
        // Runs after tabContainer is found because selectTab loops over its children; HkUsHsgt
        // categories start on the detail panel (1), others on the five-order panel (0).
        selectTab(categoryInfo.isHkUsHsgt() ? 1 : 0);
        leftLine.setBackgroundColor(ChartTheme.current.detailPanel.dividerColor);
        detailView.setCategoryInfo(categoryInfo);
        this.fiveOrderView.categoryInfo = categoryInfo;
    }

    /**
     * The first call queues a flush one second later and further calls only add to pendingTicks;
     * for example, three stream results within that second end up in one appendDetails call.
     */
    private void appendTicks(List<Tick> ticks){
        pendingTicks.addAll(ticks);
        if (!flushScheduled) {
            flushScheduled = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cleared before the destroyed check, so the next appendTicks can always queue
                    // a new flush.
                    flushScheduled = false;
                    if (destroyed) {
                        return;
                    }
                    // Ticks are reversed after conversion, as each page is in subscribeTicks; a
                    // null or empty result appends nothing.
                    List<TradeDetail> details = Lists.reverse(ChartUtil.convertTicks(pendingTicks));
                    if (details != null && !details.isEmpty()) {
                        detailView.appendDetails(details);
                    }
                    pendingTicks.clear();
                }
            }, 1000);
        }
    }

    /**
     * fromHead false appends the page to the detail view; true hands it to loadMoreDetails,
     * matching a request made before the detail view's end ID.
     */
    private void showTradeDetails(List<TradeDetail> details,boolean fromHead) {
        if (!fromHead) {
            detailView.appendDetails(details);
        } else {
            detailView.loadMoreDetails(details);
        }
    }

    /**
     * Cancels both the page and the stream request so only one tick source is active, then asks
     * for ticks before the detail view's end ID when paging, or before 0 for a fresh page. Both
     * the result and the error path post emptyTicksFallback, so each page that completes while the
     * view exists is followed by streaming.
     */
    private void subscribeTicks(final boolean fromHead) {
        if (tickSubscription != null) tickSubscription.dispose();
        if (detailSubscription != null) detailSubscription.dispose();
        tickLoaded = false;
        tickSubscription = QuoteRequests.requestTickBefore(categoryInfo.getStock(), fromHead?detailView.getEndId():0, new ResultCallback<List<Tick>>(handler) {
            @Override
            protected void onError() {
                super.onError();
                if (destroyed) {
                    return;
                }
                tickLoaded = true;
                // Stops the loading indicator and sets tickLoaded, so the next visit to the detail
                // tab retries the page.
                detailView.stopLoading();
                handler.post(emptyTicksFallback);
            }

            @Override
            protected void onResult(List<Tick> result) {
                if (destroyed) {
                    return;
                }
                showTradeDetails(Lists.reverse(ChartUtil.convertTicks(result)),fromHead);
                // The page request is disposed once its result arrives; further ticks come from
                // loadHistoryTicks.
                if (tickSubscription != null) tickSubscription.dispose();
                handler.post(emptyTicksFallback);
            }
        });
    }

    /**
     * Casts each child of tabContainer to TextView, so the container must hold only tab labels.
     * Colours are read from ChartTheme.current each time, which lets clearData restyle the tabs;
     * before bindViews it does nothing.
     */
    private void updateTabStyle() {
        if (tabContainer != null) {
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                TextView text = (TextView) tabContainer.getChildAt(i);
                int color = (i == selectedTab) ? ChartTheme.current.tab.selectedTextColor : ChartTheme.current.tab.normalTextColor;
                int background = (i == selectedTab) ? ChartTheme.current.tab.selectedBgColor : ChartTheme.current.tab.normalBgColor;

                text.setTextColor(color);
                text.setBackgroundColor(background);
            }
        }
    }

    /**
     *  订阅起始ID之后的逐笔数据
     */
    private void loadHistoryTicks() {
        // Removing the queued fallback keeps the stream from starting twice. The stream starts
        // from the detail view's current start ID, and each result goes into the one-second batch
        // of appendTicks.
        handler.removeCallbacks(emptyTicksFallback);
        if (tickSubscription != null) tickSubscription.dispose();
        if (detailSubscription != null) detailSubscription.dispose();
        detailSubscription = QuoteRequests.requestTickSince(categoryInfo.getStock(), detailView.getStartId(), new ResultCallback<List<Tick>>(handler){
            @Override
            protected void onResult(List<Tick> result) {
                if (destroyed) {
                    return;
                }
                appendTicks(result);
            }
        });
    }

    /**
     * Drops the previous Mmp subscription before opening a new one, so resuming again does not
     * leave two feeds.
     */
    private void subscribeMmp() {
        unsubscribeMmp();

        mmpSubscription = QuoteRequests.requestMmp(categoryInfo.getStock(), true, new MainThreadCallback<Mmp>() {
            @Override
            protected void onResult(Mmp result) {
                fiveOrderView.updateOrders(result);
            }
        });
    }

    private void unsubscribeMmp(){
        if (mmpSubscription != null) {
            mmpSubscription.dispose();
        }
    }

    /**
     * Tab切换监听
     */
    public void setTabListener(ChartView2 listener) {
        // The listener's onPeriodChanged receives the panel index on each tab change; null is
        // allowed and skips the callback.
        tabListener = listener;
    }

    /**
     * 重新获取数据
     */
    public void reloadTicks(boolean fromHead) {
        // Only a fresh reload turns autoRefresh off; paging from onLoadMore leaves it unchanged.
        // After that, entering the detail tab reloads only while tickLoaded is set.
        if (!fromHead)
        autoRefresh = false;
        subscribeTicks(fromHead);
    }

    /**
     * 判断Fragment是否已添加，并且重新订阅服务
     */
    public void resumeMmp() {
        // Subscribes only once the five-order view exists and the fragment is attached; otherwise
        // no subscription is made.
        if (fiveOrderView != null && isAdded()) {
            subscribeMmp();
        } else {
            fiveOrder = fiveOrder;
        }
    }

    /**
     * Reloads the newest page only when the detail panel (index 1) is showing; onResume calls it
     * to catch up after onPause disposed the tick requests.
     */
    public void refreshDetailIfVisible() {
        if (detailView != null && isAdded() && selectedTab == 1) {
            reloadTicks(false);
        }
    }

    @Override
    public void onTouched() {
        // Taps cycle through the panels 0 to 1 to 2 and back to 0, e.g. from big-order (2) to
        // five-order (0); HkUsHsgt categories stay on the detail panel.
        if (!categoryInfo.isHkUsHsgt()) {
            selectTab((selectedTab == 2) ? 0 : selectedTab + 1);
        }
    }

    @Override
    public void onLoadMore() {
        reloadTicks(true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (!categoryInfo.isHkUsHsgt()) {
            // Any view other than the five-order and detail labels maps to the big-order tab (2);
            // the click is tracked even when an HkUsHsgt category ignores it.
            int index = (v.getId() == fiveOrderTab.getId()) ? 0 : (v.getId() == detailTab.getId() ? 1 : 2);
            selectTab(index);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_individual_detail, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marked before the requests are cancelled, so callbacks already queued return early.
        destroyed = true;
        handler.removeCallbacks(emptyTicksFallback);
        if (refreshSubscription != null) refreshSubscription.unsubscribe();
        if (tickSubscription != null) tickSubscription.dispose();
        if (detailSubscription != null) detailSubscription.dispose();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the tick page, the stream and the Mmp feed; onResume restarts the feed and, if
        // the detail tab is showing, reloads ticks.
        if (tickSubscription != null) tickSubscription.dispose();
        if (detailSubscription != null) detailSubscription.dispose();
        unsubscribeMmp();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // The Mmp feed is resubscribed only for categories that show the tab bar.
        if (!categoryInfo.isHkUsHsgt()) {
            resumeMmp();
        }
        refreshDetailIfVisible();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared first so callbacks work again for the new view; the category must be read before
        // bindViews, which uses it.
        destroyed = false;
        categoryInfo = getArguments().getParcelable(PARAM_CATEGORY_INFO);
        bindViews(view);
        // HkUsHsgt 市场隐藏Tab栏
        if (categoryInfo.isHkUsHsgt()) {
            tabContainer.setVisibility(View.GONE);
        } else {
            tabContainer.setVisibility(View.VISIBLE);
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
