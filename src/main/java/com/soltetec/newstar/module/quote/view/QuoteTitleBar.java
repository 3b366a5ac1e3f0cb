/*
 * Shows a quote header (name, code, date, time, price, volume and market status) for a Quotation,
 * a Stock, or an HK or US index. It picks a portrait or landscape layout from the activity's
 * requested orientation. The setters keep their source object so that onConfigurationChanged can
 * rebuild the views and replay the data after a rotation. updateStock takes a vertical offset and,
 * past a threshold, turns dataEnabled off, which stops the setters from writing while the time and
 * status slots show change percent and last price. Clicks on search, refresh, the left icon and
 * the badges go to one QuoteTitleBarListener, and refresh also posts a QuoteRefreshEvent.
 */
package com.soltetec.newstar.module.quote.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.logutil.LogUtil2;
import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.lorneza.StockFormatter;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.google.common.base.Strings;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.detail.QuoteDetailUtils;
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter;
import com.soltetec.newstar.module.trade.TradeHelper;
import com.soltetec.newstar.provider.framework.NBSubscriber;
import com.soltetec.newstar.support.warning.account.SaxoAccountUtil;
import com.soltetec.newstar.support.util.AppUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.skin.SkinManager;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class QuoteTitleBar extends TitleBar {

    private TextView stockNameView;
    private TextView dataView;
    private TextView timeView;
    private TextView priceView;
    private TextView volumeView;
    private TextView stockCodeView;
    private TextView marketStatusView;
    private TextView mortgageView;

    private ImageView refreshView;
    private ImageView searchView;
    private ProgressBar progressBar;


    private QuoteTitleBarListener listener;

    private TextView rzView;
    private TextView shortView;
    private TextView cfdView;

    public QuoteTitleBar(Context context) {
        this(context, null);
    }

    public QuoteTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Last data shown for each kind of source, replayed by onConfigurationChanged after the layout
     * is rebuilt.
     */
    private Quotation quotation;
    private QuotationInfo quotationInfo;
    private Stock stock;
    private HKIndex hkIndex;
    private USIndex usIndex;
    /**
     * If the super constructor calls getTitleBarLayout, this initializer runs afterwards and
     * overwrites the orientation stored there with -1000, while layoutPicked keeps its true value.
     */
    private int orientation = -1000;
    /**
     * Has no initializer, so it stays false until getTitleBarLayout first picks a layout, even
     * when that call comes from the super constructor.
     */
    private boolean layoutPicked;

    /**
     * Looks views up in whichever layout is inflated; a view missing from it stays null, which is
     * why the setters check each field before writing.
     */
    private void initViews() {
        stockNameView = findViewById(com.soltetec.plutostars.R.id.tv_stock_name);
        dataView = findViewById(R.id.tv_data);
        timeView = findViewById(com.soltetec.plutostars.R.id.tv_time);
        priceView = findViewById(com.soltetec.plutostars.R.id.tv_current_price);
        volumeView = findViewById(R.id.tv_chengjiaoliang);
        stockCodeView = findViewById(R.id.tv_stock_name_id);
        marketStatusView = findViewById(R.id.tv_market_status);
        rzView = findViewById(R.id.tv_rz);
        shortView = findViewById(R.id.tv_stock_short);
        cfdView = findViewById(R.id.tv_stock_cfd);
        mortgageView = findViewById(R.id.tv_mortgage);

        externalSkin = SkinManager.getInstance().isExternalSkin();

        bindIconClicks();

        setLeftIconAction(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftIconClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void bindIconClicks() {
        //搜索
        searchView = findViewById(R.id.iv_search);
        // Each icon is wired only if the current layout contains it.
        if (searchView != null) {
            searchView.setOnClickListener(v -> onSearchClick(v));
        }
        //刷新
        refreshView = findViewById(R.id.iv_refresh);
        if (refreshView != null) {
            refreshView.setOnClickListener(v -> onRefreshClick(v));
        }
        // onRefreshClick uses progressBar without a null check, so any layout that has iv_refresh
        // must also contain pb_refresh.
        progressBar = findViewById(com.soltetec.plutostars.R.id.pb_refresh);


    }

    @SensorsDataInstrumented
    private void onRefreshClick(View v) {
        // Posts the event first, then swaps the icon for the spinner as visible feedback.
        EventBus.getDefault().post(new QuoteRefreshEvent());
        refreshView.setVisibility(INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Emits once after one second and is observed on the main thread because the callback
        // touches views; each click starts its own timer.
        Observable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new NBSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                // The timer's single emission is a Long, so the cast holds.
                onDelayed((Long)o);
            }
            public void onDelayed(Long tick) {
                refreshView.setVisibility(VISIBLE);
                progressBar.setVisibility(INVISIBLE);
            }
        });
        new SensorsDataHelper.SensorsDataBuilder().withEventName("click_refresh_stockdetail_page").withParam("refresh_way","click_button").track();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSearchClick(View v) {
        // The search analytics event is sent only when a listener handles the click, while the
        // auto-track call below always runs.
        if (listener != null) {
            listener.onSearchClick();
            new SensorsDataHelper.SensorsDataBuilder().withEventName("click_search_stockdetail_page").track();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean externalSkin;

    /**
     * Returns early while dataEnabled is false, so a collapsed header keeps its change-percent
     * text, and the quotation is not stored in that case.
     */
    public void setQuotation(Quotation q, QuotationInfo qi) {
        if (!dataEnabled) {
            return;
        }
        if (q == null) {
            return;
        }
        quotation = q;
        // Joins code and normalized exchange with a dot, and setStockCode then renders it as
        // name(code.exchange).
        setStockCode(q.name, q.code + "." + QuoteFormatter.instance.normalizeExchange(q.market, q.exchange));
        setStockName(q.name);
        setData(q.date);
        setTime(q.time);


        // A price of zero or less becomes an empty string, which setPrice ignores, so the previous
        // price text and color stay on screen.
        setPrice(q.now <= 0 ? "" : String.valueOf(q.now), SkinManager.getInstance().getColor(QuotationFormatter.getQuotationColorRes(NBApplication.getInstance(), q)));
        setVolume(QuotationFormatter.formatHands(q.volumn, 2, q.market, QuotationFormatter.getQuotationType(q.getMarketCode())));
        setMarketStatus(AppUtil.getMarketStatusText(q, qi));
    }


    /**
     * Returns a layout only on the first call or when the requested orientation differs from the
     * last one picked; otherwise it returns 0, for example when a portrait check follows a
     * portrait pick.
     */
    @Override
    protected int getTitleBarLayout() {
        // Assumes the view's context is an Activity; any other context fails this cast with a
        // ClassCastException.
        int o = ((Activity) getContext()).getRequestedOrientation();
        if (!layoutPicked || orientation != o) {
            layoutPicked = true;
            orientation = o;
            if (o == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                return R.layout.quote_title_bar;
            } else {
                return R.layout.quote_title_bar_land;
            }
        }
        return 0;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Compares the activity's requested orientation, not newConfig.orientation, with the value
        // last picked in getTitleBarLayout.
        int o = ((Activity) getContext()).getRequestedOrientation();

        LogUtil2.log("QuoteTitleBar", "----onConfigurationChanged: " + o);
        if (orientation != o) {
            // The steps must run in this order: clear the old children, rerun the base init, look
            // the views up again, then replay. If the setters ran first, they would write into the
            // removed views.
            removeAllViews();
            init(getContext());
            initViews();
            // Each replay call does nothing for a null source, and later calls overwrite the
            // fields earlier ones set. While dataEnabled is false every call returns at once, and
            // the new views stay unfilled.
            setQuotation(quotation, quotationInfo);
            setData(stock);
            setHkIndex(hkIndex, stock);
            setData(usIndex);
        }
    }

    public void setQuoteTitleBarListener(QuoteTitleBarListener listener) {
        this.listener = listener;
    }

    /**
     * Defaults to true; only updateStock changes it.
     */
    private boolean dataEnabled = true;

    /**
     * The threshold is 60dp in pixels: at density 3 that is 180px, so top = 200 switches to the
     * compact mode and top = 100 restores the normal header.
     */
    public void updateStock(Context context, Stock stock, int top) {
        if (stock == null) {
            return;
        }
        DynaQuotation dq = stock.dynaQuotation;
        Stock.Statistics statistics = stock.statistics;
        if (stock == null || dq == null || statistics == null) {
            return;
        }
        int defaultColor = context.getResources().getColor(R.color.ggt_op_s_list_item_stock_name_text_color);
        if (top > com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(60.0F)) {
            // Cleared before writing so that incoming setData, setHkIndex and setQuotation calls
            // cannot overwrite the time and status slots while compact.
            dataEnabled = false;
            int color = SkinManager.getInstance().getColor(StockFormatter.getStockColorRes(NBApplication.getInstance(), stock));
            setTime(StockFormatter.getChangePercentDefaultText(stock));
            setTimeColor(color);
            setMarketStatus(StockFormatter.getLastPriceDefaultText(stock));
            setMarketStatusColor(color);
        } else {
            // Set back to true before the replay below, because setHkIndex and both setData
            // overloads return early while it is false.
            dataEnabled = true;
            setTimeColor(defaultColor);
            setMarketStatusColor(defaultColor);
            // Priority is HK index, then US index, then the passed stock, which setData also
            // stores as the current stock.
            if (hkIndex != null) {
                setHkIndex(hkIndex, stock);
            } else if (usIndex != null) {
                setData(usIndex);
            } else {
                setData(stock);
            }
        }
    }

    /**
     * Writes name(symbol), for example name "A" and symbol "B.C" give "A(B.C)"; if either part is
     * null or empty, the view is left unchanged.
     */
    public void setStockCode(String name, String symbol) {
        if (!Strings.isNullOrEmpty(name) && !Strings.isNullOrEmpty(symbol) && stockCodeView != null) {
            stockCodeView.setText(name + "(" + symbol + ")");
        }
    }

    /**
     * 设置代码 名称 market
     */
    public void setStockCodeWithMarket(String name, String symbol, String market) {
        if (!Strings.isNullOrEmpty(name) && !Strings.isNullOrEmpty(symbol) && stockCodeView != null) {
            stockCodeView.setText(name + "(" + symbol + "." + market + ")");
        }
    }

    public void setStockName(String name) {
        if (!Strings.isNullOrEmpty(name) && stockNameView != null) {
            stockNameView.setText(name);
        }
    }

    /**
     * With two or more dashes, everything through the first dash is dropped, so "a-b-c" shows as
     * "b-c". With one dash the first and last index match, so "a-b" is shown whole.
     */
    public void setData(String data) {
        if (!Strings.isNullOrEmpty(data) && dataView != null) {
            if (data.indexOf("-") < data.lastIndexOf("-")) {
                data = data.substring(data.indexOf("-") + 1);
            }
            dataView.setText(data);
        }
    }

    public void setTime(String time) {
        if (!Strings.isNullOrEmpty(time) && timeView != null) {
            timeView.setText(time);
        }
    }

    public void setTimeColor(int color) {
        if (timeView == null) {
            return;
        }
        timeView.setTextColor(color);
    }

    /**
     * Swaps the literal 盘中 for 交易中 before display; a null or empty status leaves the view
     * unchanged.
     */
    public void setMarketStatus(String marketStatus) {
        boolean inMarket = "盘中".equals(marketStatus);
        if (inMarket) {
            marketStatus = "交易中";
        }
        if (!Strings.isNullOrEmpty(marketStatus) && marketStatusView != null) {
            marketStatusView.setText(marketStatus);
        }
    }

    public void setMarketStatusColor(int color) {
        if (marketStatusView == null) {
            return;
        }
        marketStatusView.setTextColor(color);
    }

    /**
     * The Boolean is unboxed, so passing null throws a NullPointerException.
     */
    public void setMarketStatusVisible(Boolean visible) {
        if (marketStatusView != null) {
            marketStatusView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Gives "--" when the index or its date is null, and otherwise uses the date's own
     * toString(pattern).
     */
    public static String formatDate(USIndex index, String pattern) {
        return (index == null || index.date == null) ? "--" : index.date.toString(pattern);
    }

    /**
     * The color is applied only together with non-empty text, so an empty price keeps both the old
     * text and the old color.
     */
    public void setPrice(String price, int color) {
        if (!TextUtils.isEmpty(price) && priceView != null) {
            priceView.setText(price);
            priceView.setTextColor(color);
        }
    }

    /**
     * Unlike the other text setters, an empty string is written; only null is skipped.
     */
    public void setVolume(String volume) {
        if (volume != null && volumeView != null) {
            volumeView.setText(volume);
        }
    }

    /**
     * index.code must be non-null because it is uppercased. The code is shown with an "HK" market
     * tag.
     */
    public void setHkIndex(HKIndex index, Stock stock) {
        if (!dataEnabled) {
            return;
        }
        if (index == null) {
            return;
        }
        hkIndex = index;
        setStockName(index.name);
        setStockCodeWithMarket(index.name, index.code.toUpperCase(), "HK");
        if (index.date != null) {
            setTime(index.date.toString("MM-dd HH:mm:ss"));
        }

        // A null stock clears the status text instead of leaving the previous one.
        if (marketStatusView != null && stock != null) {
            marketStatusView.setText(StockFormatter.getStatusText(stock));
        } else if (marketStatusView != null) {
            marketStatusView.setText("");
        }
        // The pattern gives two fixed decimals, for example 12345.678 shows as 12345.68 and 0.5 as
        // 0.50.
        setPrice(new DecimalFormat("######0.00").format(index.price), SkinManager.getInstance().getColor(QuoteDetailUtils.getHkIndexChangeColor(index)));
        setVolume(QuoteDetailUtils.formatAmount((double) index.volume) + "股");
    }

    /**
     * The US counterpart of setHkIndex; it tags the code "US", adds a US Eastern time suffix to
     * the time and always clears the status.
     */
    public void setData(USIndex index) {
        if (!dataEnabled) {
            return;
        }
        if (index == null) {
            return;
        }
        usIndex = index;
        setStockName(index.name);
        setStockCodeWithMarket(index.name, index.code.toUpperCase(), "US");
        if (index.date != null) {
            setTime(formatDate(index, "MM-dd HH:mm:ss") + " 美东时间");
        }
        if (marketStatusView != null) {
            marketStatusView.setText("");
        }
        setPrice(new DecimalFormat("######0.00").format(index.price), SkinManager.getInstance().getColor(QuoteDetailUtils.getUsIndexChangeColor(index)));
        setVolume(QuoteDetailUtils.formatAmount((double) index.volume) + "股");
    }

    private void updateCfd(Stock stock) {
        if (cfdView == null) {
            return;
        }
        // Shown only when stockDetail and cfdInfo exist and tradeAsCfd equals "1"; otherwise
        // hidden with GONE.
        if (isCfdTradable(stock)) {
            cfdView.setVisibility(View.VISIBLE);
            cfdView.setText(getContext().getString(R.string.stock_detail_cfd_level, stock.stockDetail.cfdInfo.leverage_ratio));
            cfdView.setOnClickListener(v -> onCfdClick(v));
        } else {
            cfdView.setVisibility(View.GONE);
        }
    }

    private boolean isCfdTradable(Stock stock) {
        return stock.stockDetail != null && stock.stockDetail.cfdInfo != null && TextUtils.equals(stock.stockDetail.tradeAsCfd, "1");
    }

    private void updateMortgage(Stock stock) {
        if (mortgageView == null) {
            return;
        }
        if (isMortgageable(stock)) {
            mortgageView.setVisibility(View.VISIBLE);
            // The mortgage rate is shown with a percent sign appended, for example 50 becomes
            // "50%".
            mortgageView.setText(getContext().getString(R.string.stock_detail_mortgage_level, stock.stockDetail.mortgage.rate + "%"));
            mortgageView.setOnClickListener(v -> onMortgageClick(v));
        } else {
            mortgageView.setVisibility(View.GONE);
        }
    }

    private boolean isMortgageable(Stock stock) {
        return stock.stockDetail != null && stock.stockDetail.mortgage != null && TextUtils.equals(stock.stockDetail.mortgage.is_mortgage, "1");
    }


    private void updateLoanRate(Stock stock) {
        if (rzView == null) return;
        // Shown when loanRate is non-empty and level is not "N"; level must be non-null whenever
        // loanRate is set, or equals throws.
        if (stock.stockDetail != null && !TextUtils.isEmpty(stock.stockDetail.loanRate) && !stock.stockDetail.level.equals("N")) {
            rzView.setText(String.format(getContext().getResources().getString(R.string.text_ggt_title_rz), stock.stockDetail.loanRate));
            rzView.setVisibility(View.VISIBLE);
            rzView.setOnClickListener(v -> onRzClick(v));
        } else if (rzView != null && rzView.getVisibility() == View.VISIBLE) {
            rzView.setVisibility(View.INVISIBLE);
            rzView.setClickable(false);
        }
    }

    private boolean canShort(Stock stock) {
        // Both flags must hold: the short detail must report an IB trader and allow shorting.
        return stock.stockDetail != null && stock.stockDetail.shortDetail != null && stock.stockDetail.shortDetail.isIBTrader() && stock.stockDetail.shortDetail.canShort();
    }

    public void setData(Stock stock) {
        if (!dataEnabled) {
            return;
        }
        if (stock == null) {
            return;
        }
        this.stock = stock;
        setStockCode(stock.name, stock.symbol + "." + QuoteFormatter.instance.normalizeExchange(stock.market, stock.exchange));
        setStockName(stock.name);
        // US-exchange stocks get the US Eastern time suffix after the formatted time.
        setTime(stock.isUsExchange() ? StockFormatter.getTimeDefaultText(stock, "MM-dd HH:mm:ss") + " 美东时间" : StockFormatter.getTimeDefaultText(stock, "MM-dd HH:mm:ss"));
        // For markets the formatter counts as other exchanges, the raw last price is shown with
        // two decimals, or 0 when there is no dynaQuotation; other markets use the default
        // last-price text.
        setPrice(QuoteFormatter.instance.isOtherExchange(stock.market) ? StockFormatter.formatNumber(stock.dynaQuotation == null ? 0 : stock.dynaQuotation.lastPrice, false, 2) : StockFormatter.getLastPriceDefaultText(stock), SkinManager.getInstance().getColor(StockFormatter.getStockColorRes(NBApplication.getInstance(), stock)));
        setVolume(StockFormatter.getVolumeText(stock, 100, false));
        setMarketStatus(StockFormatter.getStatusText(stock));
        // The trade account decides which badge pair is refreshed: CFD and mortgage for that
        // account type, loan rate and short otherwise. The views of the pair not taken are not
        // touched.
        if (SaxoAccountUtil.isSaxoOpenMarket(TradeHelper.getInstance().getTradeAccount())) {
            updateCfd(stock);
            updateMortgage(stock);
        } else {
            updateLoanRate(stock);
            updateShort(stock);
        }
    }

    private void updateShort(Stock stock) {
        if (shortView == null) {
            return;
        }
        if (canShort(stock)) {
            shortView.setVisibility(View.VISIBLE);
            shortView.setOnClickListener(v -> onShortClick(v));
        } else {
            shortView.setVisibility(View.GONE);
        }

    }

    /**
     * Each badge handler forwards to the listener only when one is set, but always records the
     * click for analytics.
     */
    @SensorsDataInstrumented
    private void onRzClick(View v) {
        if (listener != null) {
            listener.onRzClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onShortClick(View v) {
        if (listener != null) {
            listener.onShortClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCfdClick(View v) {
        if (listener != null) {
            listener.onCfdClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onMortgageClick(View v) {
        if (listener != null) {
            listener.onMortgageClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The four badge callbacks default to doing nothing, so an implementer must provide only
     * onSearchClick and onLeftIconClick.
     */
    public interface QuoteTitleBarListener {

        default void onRzClick() {

        }

        default void onShortClick() {

        }

        default void onCfdClick() {

        }

        default void onMortgageClick() {

        }

        void onSearchClick();

        void onLeftIconClick();
    }

    /**
     * Carries no data; posting it is the whole signal sent by the refresh icon.
     */
    public static class QuoteRefreshEvent {

    }
}
