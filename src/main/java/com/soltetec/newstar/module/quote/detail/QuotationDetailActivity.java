/*
 * Hosts the quote detail screen: it reads the item to show from intent extras, picks one page
 * fragment for it, and wraps that page in a ProgressContent that shows loading, content or error.
 * showPageForStock runs a fixed chain of checks on the stock, the quotation and the index extras,
 * and the first check that matches chooses the fragment; if none matches, the activity finishes.
 * The error view's retry runs a simple-info request, and its reply chooses between the HSGT page
 * and the individual page. The static createIntent overloads build the intents this activity
 * reads, and onDestroy cancels any request still running.
 */
package com.soltetec.newstar.module.quote.detail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationType;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.lorneza.data.Stock;
import com.google.gson.internal.LinkedTreeMap;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.ChartColorTheme;
import com.soltetec.newstar.module.quote.detail.individual.IndividualFragment;
import com.soltetec.newstar.module.quote.detail.plate.PlateFragment;
import com.soltetec.newstar.module.quote.optional.marketIndex.IndexCategory;
import com.soltetec.newstar.module.quote.optional.marketIndex.IndexSymbol;
import com.soltetec.newstar.provider.framework.NBApiException;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBBaseFragment;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.util.StatusBarUtil;
import com.soltetec.newstar.support.util.StockUtils;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.skin.SkinManager;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuotationDetailActivity extends NBBaseActivity implements ProgressContent.ProgressItemClickListener {
    private Quotation quotation;
    private Stock stock;
    private HKIndex hkIndex;
    private USIndex usIndex;
    /**
     * Page-entry source used for tracking; readIntentExtras replaces an empty value with "other".
     */
    private String source;
    /**
     * Set to true only by the createIntent overload that takes a page source; it makes index pages
     * open with index 2 instead of 0.
     */
    private boolean aIndexChange = false;

    private ProgressContent progressContent;
    private Subscription subscription;

    /**
     * True when the quotation, or else the stock's lower-cased market code, classifies as
     * INDIVIDUAL.
     */
    private boolean isIndividualQuote() {
        return ((quotation != null && QuotationFormatter.getQuotationType(quotation) == QuotationType.INDIVIDUAL)) ||
                (stock != null) && (QuotationFormatter.getQuotationType(stock.getMarketCode().toLowerCase()) == QuotationType.INDIVIDUAL);
    }

    private void showIndividualFragment() {
        // IndividualFragment takes a Stock, so one is derived from the quotation when only a
        // quotation arrived.
        if (stock == null && quotation != null) {
            stock = StockUtils.quotationToStock(quotation);
        }

        IndividualFragment individualFragment = IndividualFragment.newInstance(stock);
        addFragment(individualFragment, individualFragment.getClass().getSimpleName());
        showContent();
    }

    private void loadSimpleInfo() {
        // Drop any earlier request so only one reply can decide the page.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // The request needs a quotation code, so a quotation is derived from the stock when
        // needed; onErrorClick calls this only when a quotation is already set.
        if (quotation == null && stock != null) {
            quotation = StockUtils.stockToQuotation(stock);
        }

        subscription = HttpApiFactory.getTradeApi()
                .getSimpleInfoFromFd(quotation.code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<HashMap>() {

                    @Override
                    public void onRequestError(NBApiException exception) {
                        super.onRequestError(exception);
                        showError();
                    }

                    @Override
                    public void onNext(HashMap hashMap) {
                        onSimpleInfo(hashMap);
                    }

                    public void onSimpleInfo(HashMap simpleInfo) {
                        // A null reply shows the error view, whose retry comes back here through
                        // onErrorClick.
                        if (simpleInfo == null) {
                            showError();
                            return;
                        }
                        if (simpleInfo.containsKey("data")) {
                            if (simpleInfo.get("data") != null) {
                                // "data" may come back as a String; only a map counts as data.
                                if (simpleInfo.get("data") instanceof LinkedTreeMap) {
                                    LinkedTreeMap dataMap = (LinkedTreeMap) simpleInfo.get("data");

                                    // A tradeable entry marks the quotation as HSGT and rebuilds
                                    // the stock from it, so the exchange isTradeable copied over
                                    // is carried into the stock and the cache before the HSGT page
                                    // is shown.
                                    if (isTradeable(dataMap, quotation)) {
                                        StockUtils.markAsHsgt(quotation);
                                        stock = StockUtils.quotationToStock(quotation);
                                        // 同步缓存中该股票的交易所信息
                                        NBApplication.getInstance().mergeStockInfo(stock)
                                                .exchange = stock.exchange;
                                        showHsgtPage();
                                        showContent();
                                        return;
                                    }
                                }
                            }
                        }
                        // Every other reply, including a missing or non-map data entry, marks the
                        // quotation as non-HSGT and shows the individual page.
                        StockUtils.markAsNonHsgt(quotation);
                        showIndividualFragment();
                        showContent();
                    }
                });

    }

    private void readIntentExtras() {
        // The keys match those the createIntent overloads write; any extra that is missing stays
        // null.
        quotation = getIntent().getParcelableExtra("quotation_key");
        stock = getIntent().getParcelableExtra("stock_key");
        hkIndex = getIntent().getParcelableExtra("hkindzex_key");
        usIndex = getIntent().getParcelableExtra("usindex_key");
        source = getIntent().getStringExtra("source_key");
        aIndexChange = getIntent().getBooleanExtra("a_index_change", false);
        // Fallback for callers that pass the stock inside a bundle under intent_bundle instead of
        // as a direct extra.
        if (stock == null && getIntent().getBundleExtra("intent_bundle") != null) {
            stock = getIntent().getBundleExtra("intent_bundle").getParcelable("stock");
        }
        if (TextUtils.isEmpty(source)) {
            source = "other";
        }
    }

    private void showLoading() {
        if (progressContent != null) {
            progressContent.showProgress();
        }
    }

    private void showContent() {
        if (progressContent != null) {
            progressContent.showContent();
        }
    }

    private void showError() {
        if (progressContent != null) {
            progressContent.showError();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotation_detail);
        ButterKnife.bind(this);
        // The chart theme is white unless the current skin is named dark, in any letter case; it
        // is applied before any page fragment is added.
        ChartTheme.ThemeMode themeMode = ChartTheme.ThemeMode.WHITE;
        if(SkinManager.getInstance().getCurrentSkin() != null
                && SkinManager.getInstance().getCurrentSkin().name.equalsIgnoreCase("dark")){
            themeMode = ChartTheme.ThemeMode.DARK;
        }
        ChartColorTheme.applyChartTheme(themeMode);
        progressContent = (ProgressContent) findViewById(R.id.pc_root_container);
        progressContent.setProgressItemClickListener(this);

        // The loading view stays until a page is added, so any path that adds nothing leaves it
        // showing.
        showLoading();
        readIntentExtras();

        // A page is chosen only on first creation; when the activity is recreated from saved
        // state, no page fragment is added here.
        if (savedInstanceState == null) {
            showPageForStock();
        }

        StatusBarUtil.setStatusBarDarkModeAndroidM(true, false, this);
        // This runs after readIntentExtras because the event name and the source both depend on
        // the extras.
        trackPageEnter();
    }

    /**
     * Overwrites the passed index's code, market and exchange with the symbol mapped from its
     * name, then puts the index in the intent.
     */
    public static Intent createIntent(Context context, HKIndex index) {
        Intent intent = new Intent(context, QuotationDetailActivity.class);
        IndexSymbol symbol = IndexSymbol.fromMarketIndex(IndexCategory.fromName(index.name));
        index.code = symbol.getCode();
        index.market = symbol.getMarket();
        index.exchange = symbol.getExchange();
        intent.putExtra("hkindzex_key", index);
        return intent;
    }

    public static Intent createIntent(Context context, Quotation quotation) {
        Intent intent = new Intent(context, QuotationDetailActivity.class);
        intent.putExtra("quotation_key", quotation);
        return intent;
    }

    public static Intent createIntent(Context context, USIndex index) {
        Intent intent = new Intent(context, QuotationDetailActivity.class);
        intent.putExtra("usindex_key", index);
        return intent;
    }

    public static Intent createIntent(Context context, Stock stock) {
        Intent intent = new Intent(context, QuotationDetailActivity.class);
        intent.putExtra("stock_key", stock);
        return intent;
    }

    /**
     * Also sets a_index_change, so an index quote opened this way uses index 2.
     */
    public static Intent createIntent(Context context, Stock stock, String pageSource){
        Intent intent = new Intent(context, QuotationDetailActivity.class);
        intent.putExtra("stock_key", stock);
        intent.putExtra("a_index_change", true);
        intent.putExtra("source_key", pageSource);
        return intent;
    }

    /**
     * Dispatches on the runtime type and returns null for any other type; the source is added only
     * to a non-null intent.
     */
    public static Intent createIntent(Context context, Object object, String source) {
        Intent intent = null;
        if (object instanceof HKIndex) {
            intent = createIntent(context, (HKIndex) object);
        } else if (object instanceof USIndex) {
            intent = createIntent(context, (USIndex) object);
        } else if (object instanceof Stock) {
            intent = createIntent(context, (Stock) object);
        } else if (object instanceof Quotation) {
            intent = createIntent(context, (Quotation) object);
        }
        if(intent!=null) {
            intent.putExtra("source_key", source);
        }
        return intent;
    }

    /**
     * Walks data, then list, then the upper-cased quotation code, then trade_able, returning false
     * at the first missing key; for code "sh600000" it looks up list["SH600000"]. Whenever an
     * exchange is present it is copied onto the quotation, even if the result is false. The result
     * is true only when trade_able is the string "0", and the nested values are cast directly to
     * LinkedTreeMap and String.
     */
    private boolean isTradeable(LinkedTreeMap dataMap, Quotation quotation) {
        if (!dataMap.containsKey("list")) return false;
        LinkedTreeMap listMap = (LinkedTreeMap) dataMap.get("list");
        if (!listMap.containsKey(quotation.code.toUpperCase())) return false;
        LinkedTreeMap codeMap = (LinkedTreeMap) listMap.get(quotation.code.toUpperCase());
        if (!codeMap.containsKey("trade_able")) return false;
        String tradable = (String) codeMap.get("trade_able");
        if (codeMap.containsKey("exchange")) {
            quotation.exchange = (String) codeMap.get("exchange");
        }
        return tradable.equals("0");
    }

    private void showIndexFragment(int index) {

        if (stock == null && quotation != null) {
            stock = StockUtils.quotationToStock(quotation);
        }

        IndexFragment indexFragment = IndexFragment.newInstance(stock, index);
        addFragment(indexFragment, indexFragment.getClass().getSimpleName());
        showContent();


    }

    private void showPageForStock() {

        // The first matching check wins: futures go to the GGT page before any other check, and HK
        // or US index extras come before the plate and market checks. An item that matches no
        // check closes the activity.
        if (stock != null && stock.isFuExchange()) {
            showGgtPage();
        } else if (isIndexQuote()) {
            showIndexPage();
        } else if (isPlateStock()) { //板块
            showPlatePage();
        } else if (isGlobalStock()) {
            showGgtPage();
        } else if (isIndexType()) { //上证指数，恒生指数之类的
            // aIndexChange selects index 2 for the index fragment, and 0 otherwise.
            int index = aIndexChange ? 2 : 0;
            showIndexFragment(index);
        } else if (isHsgtStock()) {
            showHsgtPage();
        } else if (isIndividualQuote()) {    // 个股
            showIndividualFragment();
        } else {
            finish();
        }
    }

    private boolean isPlateStock() {
        return stock != null && stock.isPlate();
    }

    private boolean isIndexQuote() {
        return hkIndex != null || usIndex != null;
    }

    private void showIndexPage() {
        NBBaseFragment fragment;
        // An HK index takes priority when both index extras are present.
        if (hkIndex != null) {
            fragment = HKIndexFragment.create(hkIndex);
        } else if (usIndex != null) {
            fragment = HKUSIndexFragment.newInstance(usIndex);
        } else {
            return;
        }

        addFragment(fragment);
        showContent();
    }

    private void showPlatePage() {

        addFragment(PlateFragment.newInstance(stock));
        showContent();
    }

    private boolean isIndexType() {
        return ((quotation != null && QuotationFormatter.getQuotationType(quotation) == QuotationType.INDEX)) ||
                (stock != null) && (QuotationFormatter.getQuotationType(stock.getMarketCode().toLowerCase()) == QuotationType.INDEX);
    }

    private boolean isGlobalStock() {
        // Matches on the stock's exchange flags, or else on its market string.
        return stock != null && (stock.isUsExchange() || stock.isHkExchange() || StockUtils.isHkExchange(stock.market) || StockUtils.isUsExchange(stock.market));
    }

    private void showGgtPage() {
        if (stock == null && quotation != null) {
            stock = StockUtils.quotationToStock(quotation);
        }
        // With neither a stock nor a quotation, nothing is added and the loading view stays.
        if (stock == null) return;

        GGTQuotationFragment fragment = GGTQuotationFragment.newInstance(stock);
        addFragment(fragment, GGTQuotationFragment.class.getSimpleName());
        showContent();
    }

    private boolean isHsgtStock() {
        // The market code comes from the stock, else from the quotation, else it is the empty
        // string.
        String entryLabel = StockUtils.getHsgtStatus(stock != null ? stock.getMarketCode() : (quotation != null ? quotation.getMarketCode() : ""));
        return entryLabel.equals("is_hsgt");
    }

    /**
     * HSGT stocks use the same GGT quotation page.
     */
    private void showHsgtPage() {
        showGgtPage();
    }

    @Override
    public void onEmptyClick() {
        // Ignore it;
    }

    @Override
    public void onErrorClick() {
        // Retry reloads only when a quotation exists; otherwise the loading view stays shown.
        showLoading();
        if (quotation != null) {
            loadSimpleInfo();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This uses the requested orientation, not newConfig: portrait leaves fullscreen, and any
        // other orientation enters fullscreen and logs a landscape-view event.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            new SensorsDataHelper.SensorsDataBuilder().withEventName("view_transversepage").track();
        }
    }

    private void trackPageEnter() {
        String eventName = "enter_stock_market_page";
        // Index pages, whether found by quotation type or by index extras, log a different event;
        // the source param is the intent's source or "other".
        if (isIndexType() || isIndexQuote()) {
            eventName = "enter_index_market_page";
        }
        new SensorsDataHelper.SensorsDataBuilder()
                .withEventName(eventName)
                .withParam("enter_stock_market_page_source", source)
                .track();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancel the simple-info request so its callbacks don't update views after the activity is
        // destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
