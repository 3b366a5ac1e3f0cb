/*
 * Shows the member stocks of one concept theme as a live quote list. onCreate reads the theme from
 * the intent and requests its stocks over HTTP on an io thread. Each returned stock becomes a
 * Quotation, with market and code split from its market code. While resumed, the activity is
 * registered on EventBus and holds one socket subscription covering every listed code, and each
 * QuotationHolder event is passed to the adapter. Tapping the price or change header cycles that
 * column's sort and resets the other column. Tapping a row opens the detail screen.
 */
package com.soltetec.newstar.module.quote.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.socket.QuotationCodeUtils;
import com.nortevio.ngt.quotation.socket.QuotationSocketFactory;
import com.nortevio.ngt.quotation.socket.SocketSubscription;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.QuoteSortType;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.optional.listener.OptionalChangeListener;
import com.soltetec.newstar.module.quote.optional.view.OpticalStockListHeadWrap;
import com.soltetec.newstar.provider.event.QuotationHolder;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.SinaResult;
import com.sina.ggt.httpprovider.data.StockTheme;
import com.sina.ggt.httpprovider.data.ThemeStock;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuoteListActivity extends NBBaseActivity implements QuoteListAdapter.QuoteClickListener,OptionalChangeListener {
    @BindView(com.lorneza.trade.R.id.title_bar)
    TitleBar titleBar;
    @BindView(com.soltetec.plutostars.R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.head_view)
    OpticalStockListHeadWrap listHeadWrapView;
    @BindView(com.soltetec.plutostars.R.id.progress_content)
    ProgressContent progressContent;

    /**
     * Set from the intent only when listType is 1. Its id drives the request and its name sets the
     * title.
     */
    public StockTheme stockTheme;
    // 列表类型，1 为概念主题的成分股
    private int listType = 1;
    private QuoteListAdapter adapter;

    /**
     * True between onResume and onPause. subscribeQuotes checks it so that a load finishing while
     * paused opens no socket subscription.
     */
    private boolean isResumed;
    /**
     * The column sorted last, either "rise" or "price". The left title view uses it to choose
     * which header handler to call.
     */
    private String sortField = "rise";
    /**
     * 行情订阅
     */
    private SocketSubscription quotesSubscription;

    /**
     * Cancelled before each new request and in onDestroy, so at most one theme request is in
     * flight.
     */
    private Subscription subscription;//主题接口的订阅对象

    /**
     * Always sets type 1, so the started screen always expects a theme. readIntentExtras reads the
     * theme back with getParcelableExtra.
     */
    public static Intent newIntent(Context context, StockTheme theme) {
        Intent intent = new Intent(context, QuoteListActivity.class);
        intent.putExtra("stock_theme", theme);
        intent.putExtra("type", 1);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quote_list);
        ButterKnife.bind(this);
        // Extras must be read before initViews, which sets the title from stockTheme. A type-1
        // intent without a theme fails there with a NullPointerException.
        readIntentExtras();
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a pending theme response from reaching views after destruction.
        cancelRequest();
    }

    /**
     * 取消网络请求
     */
    private void cancelRequest() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so quote events arrive only while the screen is in
        // the foreground.
        EventBus.getDefault().register(this);
        isResumed = true;
        // On the first resume the list is still empty, so this returns without subscribing and
        // onThemeStocksLoaded subscribes later. On later resumes it renews the subscription that
        // onPause dropped.
        subscribeQuotes();
        syncTheme();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        isResumed = false;
        // Null if the list never loaded while resumed.
        if (quotesSubscription != null) {
            quotesSubscription.unsubscribe();
        }
    }

    @Subscribe
    public void onQuotationEvent(QuotationHolder holder) {
        adapter.updateQuotation(holder.quotation);
    }

    private void syncTheme() {
        StockTheme theme = stockTheme;
    }

    private void readIntentExtras() {
        // Defaults to 1 when the extra is missing, so a bare intent still expects a theme.
        listType = getIntent().getIntExtra("type", 1);
        if (listType == 1) {
            stockTheme = (StockTheme) getIntent().getParcelableExtra("stock_theme");
        }
    }

    private void showError() {
        progressContent.showError();
    }

    private void updateProgressState() {
        // Runs only after a successful load, so a theme with no stocks shows the empty state
        // rather than an error.
        if (adapter.getItemCount() == 0) {
            progressContent.showEmpty();
        } else {
            progressContent.showContent();
        }
    }

    private void showLoading() {
        progressContent.showLoading();
    }

    private void initViews() {
        initTitleBar();
        initRecyclerView();
        listHeadWrapView.setTabClickListener(this);

        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onEmptyClick() {

            }

            @Override
            public void onErrorClick() {
                // Retrying from the error view shows the loader and requests the theme stocks
                // again from scratch.
                showLoading();
                loadData();
            }
        });

        if (listType == 1) {
            titleBar.setTitle(stockTheme.name);
        }
    }

    private void initTitleBar() {
        titleBar.setState(1);
        // Taps on the left title view go to onLeftTitleClick.
        titleBar.getTvLeft().setOnClickListener(view -> onLeftTitleClick(view));
    }

    @SensorsDataInstrumented
    private void onLeftTitleClick(View view) {
        // Passing DownHigh makes either handler move to Normal, so this tap always clears the sort
        // and resets both headers and the title bar. Only sortField alternates between the two
        // branches.
        if (sortField.equals("price")) {
            onRiseHeaderClick(QuoteSortType.DownHigh);
        }else {
            onPriceHeaderClick(QuoteSortType.DownHigh);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new QuoteListAdapter(this);
        adapter.setClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        if (listType == 1) {
            requestThemeStocks();
        }

    }

    private void updateTitleBarState(QuoteSortType state) {
        // Any active sort, in either direction, selects state 2, and Normal selects state 1.
        if (state != QuoteSortType.Normal) {
            titleBar.setState(2);
        } else {
            titleBar.setState(1);
        }
    }

    /**
     * 获取主题包含的股票
     */
    private void requestThemeStocks() {
        // Cancelling first means a retry replaces any older response that is still pending instead
        // of competing with it.
        cancelRequest();

        subscription = HttpApiFactory.getQuoteListApi()
                .getThemesStocks(stockTheme.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<SinaResult<List<ThemeStock>>>() {
                    @Override
                    public void onRequestError(NBApiException exception) {
                        super.onRequestError(exception);
                        showError();
                    }

                    @Override
                    public void onNext(SinaResult<List<ThemeStock>> result) {
                        // A response that arrives but does not report success shows the same error
                        // state as a failed request.
                        if (result.isSuccess()) {
                            onThemeStocksLoaded(result.result.data);
                        } else {
                            showError();
                        }
                    }
                });
    }

    private void onThemeStocksLoaded(List<ThemeStock> list) {
        List<Quotation> quotations = new ArrayList<>();
        // Only market, code and name are set here. Each market code must split into at least a
        // market part and a code part.
        for (ThemeStock stock : list) {
            Quotation quotation = new Quotation();
            String[] marketCode = QuotationCodeUtils.splitMarketCode(stock.marketCode);
            quotation.market = marketCode[0];
            quotation.code = marketCode[1];
            quotation.name = stock.name;
            quotations.add(quotation);
        }
        adapter.setQuotations(quotations);
        // Subscribes at once if the screen is already resumed. If not, this returns and onResume
        // subscribes later.
        subscribeQuotes();

        updateProgressState();
    }

    private void subscribeQuotes() {
        if (!isResumed) {
            return;
        }
        List<Quotation> list = adapter.getQuotations();
        if (list == null || list.isEmpty()) {
            return;
        }
        // One socket key per row: for example, three stocks give a three-element array of their
        // market codes.
        String[] subscribeList = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            subscribeList[i] = list.get(i).getMarketCode();
        }

        // Replacing the old subscription instead of adding another keeps exactly one live socket
        // subscription, covering the newest list.
        if (quotesSubscription != null) {
            quotesSubscription.unsubscribe();
        }

        quotesSubscription = QuotationSocketFactory.subscribe(subscribeList);
    }

    @Override
    public void onQuoteClick(Quotation quotation) {
        //神策埋点
        new SensorsDataHelper.SensorsDataBuilder().withTitle("概念成分股票列表页").withEventName("个股名称").withParam("symbol", quotation.getMarketCode()).track();
        startActivity(QuotationDetailActivity.createIntent(this, quotation));
    }

    @Override
    public void onRiseHeaderClick(QuoteSortType type) {
        // The sort cycles Normal → HighDown → DownHigh → Normal; for example, a change header at
        // HighDown becomes DownHigh. Any other value leaves Normal.
        QuoteSortType nextState = QuoteSortType.Normal;
        switch (type) {
            case Normal:
                nextState = QuoteSortType.HighDown;
                break;
            case HighDown:
                nextState = QuoteSortType.DownHigh;
                break;
            case DownHigh:
                nextState = QuoteSortType.Normal;
                break;
        }

        //神策埋点
        new SensorsDataHelper.SensorsDataBuilder().withTitle("概念成分股票列表页").withEventName("涨跌幅").track();
        // Sorting by change resets the price header to Normal, so only one column holds a
        // non-Normal state at a time.
        sortField = "rise";
        adapter.setSort(nextState,"rise");
        listHeadWrapView.setCurrentTitleBarRaiseAndDownState(nextState);
        listHeadWrapView.setCurrentTitleBarPriceState(QuoteSortType.Normal);
        this.updateTitleBarState(nextState);

    }

    /**
     * Price-column header: same cycle as onRiseHeaderClick, with the change column reset instead.
     */
    @Override
    public void onPriceHeaderClick(QuoteSortType type) {
        QuoteSortType nextState = QuoteSortType.Normal;
        switch (type) {
            case Normal:
                nextState = QuoteSortType.HighDown;
                break;
            case HighDown:
                nextState = QuoteSortType.DownHigh;
                break;
            case DownHigh:
                nextState = QuoteSortType.Normal;
                break;
        }

        // Recording price here means the next left-title tap takes the change branch.
        sortField = "price";
        adapter.setSort(nextState,"price");
        listHeadWrapView.setCurrentTitleBarRaiseAndDownState(QuoteSortType.Normal);
        listHeadWrapView.setCurrentTitleBarPriceState(nextState);
        this.updateTitleBarState(nextState);

    }
}
