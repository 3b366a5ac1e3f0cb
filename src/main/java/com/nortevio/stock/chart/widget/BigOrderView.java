/*
 * Shows a list of large trades with a buy, sell and neutral volume summary, fetched for one market
 * code and price. Loading follows visibility: setVisibility(VISIBLE) starts a request that runs on
 * an io thread and delivers on the main thread. Any other visibility, or detaching from the
 * window, cancels it. A successful non-empty result goes to the adapter and hides the error view,
 * while an API error or an empty list shows the error view, which is inflated from a stub on first
 * use.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nortevio.retrofit2.ApiSubscriber;
import com.nortevio.retrofit2.exception.ApiException;
import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.BigOrder;
import com.nortevio.stock.chart.model.BillResult;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.nortevio.stock.chart.network.BillFetcher;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.widget.bigorder.BigOrderAdapter;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every constructor runs initViews, so the list, adapter and error stub are always set up.
 */
public class BigOrderView extends FrameLayout {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BigOrderAdapter adapter;
    private ViewStub errorStub;
    private View errorView;

    /**
     * These defaults are used until setPrice and setMarketCode are called. The setters do not
     * reload, so new values take effect at the next setVisibility(VISIBLE).
     */
    private float price = 26.48f;
    private String marketCode = "sz000651";
    /**
     * Holds the current request; loadBigOrder cancels it before starting a new one, so only one
     * request is live at a time.
     */
    private Subscription subscription;

    public BigOrderView(Context context) {
        super(context);
        initViews();
    }

    public BigOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BigOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Skips null subscriptions and ones that are already unsubscribed.
     */
    private void unsubscribe(Subscription s) {
        if (s != null && !s.isUnsubscribed()) s.unsubscribe();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_stock_big_order, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.rc_big_order);
        errorStub = (ViewStub) findViewById(R.id.vs_error);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new BigOrderAdapter();

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        applyTheme();
    }

    private void loadBigOrder() {
        unsubscribe(subscription);
        subscription = BillFetcher.fetchBills(marketCode, price)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<SinaResult<BillResult>>() {
                    @Override
                    protected void onApiError(ApiException exception) {
                        super.onApiError(exception);
                        showError();
                    }

                    public void handleBillResult(SinaResult<BillResult> billResultSinaResult) {
                        // An unsuccessful result returns without touching the views, so the
                        // previous content or error state stays.
                        if (!billResultSinaResult.isSuccess()) return;
                        if (billResultSinaResult.result.data.list == null ||
                                billResultSinaResult.result.data.list.isEmpty()) {
                            showError();
                        } else {
                            BigOrder bigOrder = new BigOrder();
                            BigOrder.BuySellData buySellData = new BigOrder.BuySellData();
                            buySellData.buyValue = billResultSinaResult.result.data.buyVolume;
                            buySellData.sellValue = billResultSinaResult.result.data.sellVolume;
                            buySellData.neutralValue = billResultSinaResult.result.data.neutralVolume;
                            bigOrder.buySellData = buySellData;
                            // This is a raw cast: the result list must be an ArrayList instance,
                            // or this line throws ClassCastException.
                            bigOrder.items = (ArrayList) billResultSinaResult.result.data.list;
                            adapter.setBigOrder(bigOrder);
                            showContent();
                            adapter.notifyDataSetChanged();
                            showContent();
                        }
                    }

                    @Override
                    public void onNext(SinaResult<BillResult> billResultSinaResult) {
                        handleBillResult(billResultSinaResult);
                    }
                });
    }

    private void showContent() {
        ensureErrorView();
        errorView.setVisibility(GONE);
    }

    private void showError() {
        ensureErrorView();
        errorView.setVisibility(VISIBLE);
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is cached in errorView. Theme
     * colors are applied here only when the stub's layout turns out to be a TextView.
     */
    private void ensureErrorView() {
        if (errorView == null) {
            errorView = errorStub.inflate();
            if (errorView instanceof TextView) {
                ((TextView) errorView).setTextColor(ChartTheme.ThemeHolder.bigOrder.textColor);
                errorView.setBackgroundColor(ChartTheme.ThemeHolder.bigOrder.backgroundColor);
            }
        }
    }

    /**
     * Once the error view exists, re-applying updates only its text color, not its background.
     * notifyDataSetChanged makes the adapter rebind its rows.
     */
    public void applyTheme() {
        setBackgroundColor(ChartTheme.ThemeHolder.bigOrder.backgroundColor);
        if (errorView != null && errorView instanceof TextView) {
            ((TextView) errorView).setTextColor(ChartTheme.ThemeHolder.bigOrder.textColor);
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * Cancelling here stops a late response from updating views that have been removed from the
     * window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unsubscribe(subscription);
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Every switch to VISIBLE starts a fresh request, even if one was already running; GONE
        // and INVISIBLE cancel it.
        if (visibility == View.VISIBLE) {
            loadBigOrder();
        } else {
            unsubscribe(subscription);
        }
    }
}
