/*
 * Renders one stock's quote detail screen from the Stock held by the base class. It fills a header
 * with price, change and percent, coloured by the price direction, and a panel of market
 * statistics. It also shows a panel of limit-up statistics delivered by ZtGenePresenter through
 * showZtGene, a tabbed ViewPager, and a toggle that adds or removes the stock from the
 * optional-stock store. The chart callbacks, the EventBus handlers and the saved-state methods
 * share lineType and indexName. They use these to decide whether a login cover should sit over the
 * chart: it shows for the daily K line with the "DK" indicator when the user is logged out.
 * onViewCreated fixes the setup order, building the panels before refreshData first reads them and
 * restoring the line state last.
 */
package com.soltetec.newstar.module.quote.detail.individual;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.ngt.quotation.data.NWPResult;
import com.nortevio.ngt.quotation.data.QuotationInfo;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.support.core.utils.DecimalFormatUtil;
import com.lorneza.data.Stock;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.common.collect.Lists;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.quote.detail.BaseFdzqQuotationFragment;
import com.soltetec.newstar.module.quote.detail.adapter.QuoteTabPagerAdapter;
import com.soltetec.newstar.module.quote.detail.pankou.ExchangeTag;
import com.soltetec.newstar.module.quote.detail.pankou.MarketBadgePopup;
import com.soltetec.newstar.module.quote.detail.pankou.PankouData;
import com.soltetec.newstar.module.quote.detail.pankou.PankouPanel;
import com.soltetec.newstar.module.quote.optional.storage.OptionalStockStore;
import com.soltetec.newstar.module.quote.view.QuoteTitleBar;
import com.soltetec.newstar.provider.event.ActiveHolder;
import com.soltetec.newstar.provider.event.NWPResultHolder;
import com.soltetec.newstar.provider.event.VolumeMarker;
import com.soltetec.newstar.provider.sharesdk.ShareFragment;
import com.soltetec.newstar.support.util.NumberFormatUtil;
import com.soltetec.newstar.support.util.SharedPrefsUtil;
import com.soltetec.newstar.support.util.StockUtils;
import com.soltetec.newstar.support.util.ToastUtil;
import com.soltetec.newstar.support.util.TrackNavigationUtil;
import com.soltetec.newstar.support.widget.FixedNestedScrollView;
import com.soltetec.newstar.support.widget.GuideView;
import com.soltetec.plutostars.R;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.superstar.login.onekey.OneKeyLoginHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.ZTGeneData;
import com.sina.ggt.sensorsdata.SensorsDataHelper;
import com.sina.ggt.skin.SkinTheme;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the pager listener so each tab switch sends an analytics event, ZtGeneView to receive
 * limit-up data from its presenter, and GuideView.GuideListener to record that the first-visit
 * guide was dismissed.
 */
public class IndividualFragment extends BaseFdzqQuotationFragment implements ViewPager.OnPageChangeListener,
        ZtGeneView,
        GuideView.GuideListener {

    @BindView(com.lorneza.trade.R.id.title_bar)
    QuoteTitleBar quoteTitleBar;
    @BindView(R.id.nested_scroll_view)
    FixedNestedScrollView nestedScrollView;
    @BindView(R.id.tv_change)
    TextView changed;
    @BindView(R.id.tv_current_price)
    TextView nowPrice;
    @BindView(R.id.tv_change_percent)
    TextView changedPercent;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_page)
    ViewPager viewPager;
    @BindView(R.id.tv_add_optional)
    TextView addOptionalView;
    @BindView(R.id.tv_remove_optional)
    TextView removeOptionalView;
    @BindView(R.id.rl_pankou_content)
    ViewGroup rlPankouContent;
    @BindView(R.id.fl_add_optional)
    ViewGroup flAddOptional;
    @BindView(R.id.ll_badge_container)
    LinearLayout badgeContainer;
    @BindView(R.id.ll_view_page_container)
    ConstraintLayout viewPageContainerView;
    @BindView(com.soltetec.newstar.R.id.vb_login)
    ViewStub loginStub;

    /**
     * Stays null until showLoginCover first inflates the stub; later calls only change its
     * visibility, so every handler that touches it checks for null.
     */
    FrameLayout loginCoverView;
    /**
     * Created in unsubscribeStock during onViewCreated; refreshData and showZtGene dereference it,
     * so they must not run before that point.
     */
    PankouPanel pankouDetailView;
    MarketBadgePopup pankouHeader;

    /**
     * Defaults describe the intraday average line with the volume indicator; onLineTypeChanged and
     * restoreStock overwrite them, and onSaveInstanceState persists them.
     */
    private LineType lineType = LineType.avg;
    private String indexName = "VOLUME";
    private NWPResult latestNwp;

    @Override
    protected int getLayoutId() {
        return com.soltetec.newstar.R.layout.fragment_quotation_share;
    }

    @Override
    public FragmentPresenter createPresenter() {
        // The presenter comes from initChart, which reads the fragment arguments, so the fragment
        // must be built through newInstance.
        return initChart();
    }

    @Override
    public void onDataLoadStarted() {

    }

    @Override
    public void onDataLoadFinished() {

    }

    @Override
    public void onDataLoadFailed() {

    }

    @Override
    public void onHighlightStarted() {

    }

    @Override
    public void onPeriodChanged(int period) {
        // Only periods 1 and 2 send an analytics event; any other period is ignored.
        if (period == 1) {
            new SensorsDataHelper.SensorsDataBuilder()
                    .withEventName("view_details_stockdetail_page")
                    .track();
        } else if (period == 2) {
            new SensorsDataHelper.SensorsDataBuilder()
                    .withEventName("view_largesingle_stockdetail_page")
                    .track();
        }
    }

    @Override
    public void onLineTypeChanged(LineType type, String indexName) {
        // The new state is stored before the cover check so that later login or kick events
        // compare against it. When the user is logged in the cover is left in whatever visibility
        // it already has.
        this.lineType = type;
        this.indexName = indexName;
        if (!UserHelper.getInstance().isLogin()) {
            updateLoginCover(type, indexName);
        }
        new SensorsDataHelper.SensorsDataBuilder()
                .withTitle("个股详情页")
                .withEventName(type.name())
                .track();
    }

    @Override
    public void showZtGene(ZTGeneData bean) {
        // Rates arrive as fractions and are scaled by 100 before formatting, e.g. 0.8523 becomes
        // "85.23%". The yearly count is cast to int, so a value of 12.7 is shown as "12". The
        // finished list replaces the limit-up items in the panel.
        DecimalFormat df = new DecimalFormat("0.00");
        List<PankouData> items = new ArrayList<>();
        items.add(new PankouData("封板成功率", df.format(bean.getTopStopRate() * 100) + "%"));
        items.add(new PankouData("近一年涨停", String.valueOf((int) bean.getTopYearNum())));
        items.add(new PankouData("涨停次日开盘", df.format(bean.getTopStopOpRate() * 100) + "%"));
        items.add(new PankouData("最近涨停", bean.getTopStopClDate()));
        items.add(new PankouData("涨停次日收盘", df.format(bean.getTopStopClRate() * 100) + "%"));
        pankouDetailView.setZtjyItems(items);
    }

    @Override
    public void onGuideDismissed(String key) {
        // The key argument is ignored. The flag is cleared in the preferences file named after the
        // package, and commit writes it synchronously.
        SharedPrefsUtil.edit(getActivity(), getActivity().getPackageName()).putBoolean("key_first_individual", false).commit();
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (nestedScrollView != null) {
                    int[] location = new int[2];
                    chartView.getLocationOnScreen(location);
                }
                break;
        }
        return super.handleTouchEvent(event);
    }

    @Override
    protected void refreshData() {
        // Every value starts at zero, so when stock, its statistics or its dynaQuotation is null,
        // the formatters below receive zeros for the missing fields.
        float preClose = 0F, nowDollarPrice = 0F, highPrice = 0F, lowPrice = 0F;
        double openPrice = 0, volume = 0, amount = 0, weightedPrice = 0, netProfit = 0;
        double peStatic = 0, totValue = 0, cirValue = 0, peRate = 0, avg = 0;

         // Only the statistics object supplies the previous close and the open price; all other
         // fields come from dynaQuotation.
         if (stock != null && stock.statistics != null){
             preClose = (float) stock.statistics.preClosePrice;
             openPrice = stock.statistics.openPrice;
         }
        if (stock != null && stock.dynaQuotation != null) {
            nowDollarPrice = (float) stock.dynaQuotation.lastPrice;
            volume = stock.dynaQuotation.volume;
            amount = stock.dynaQuotation.amount;
            highPrice = (float) stock.dynaQuotation.highestPrice;
            lowPrice = (float) stock.dynaQuotation.lowestPrice;
            peStatic = stock.dynaQuotation.pes;
            totValue = stock.dynaQuotation.totValue;
            cirValue = stock.dynaQuotation.cirValue;
            netProfit = stock.dynaQuotation.np;
            weightedPrice = stock.dynaQuotation.wp;
            avg = stock.dynaQuotation.avg;

           // The feed's turnover rate is taken first and replaced only by the fallback calculation
           // below.
           peRate = stock.dynaQuotation.turnoverRate;
            // 没有从接口获取换手率或者为0时进行计算
            if (stock.dynaQuotation.turnoverRate == 0 &&
                    stock.dynaQuotation.sharesOutTotalFloat != 0d) {
                // Turnover is derived as volume / sharesOutTotalFloat, e.g. volume
                // 2,000,000 over 4,000,000,000 floating shares gives 0.0005. The non-zero check on
                // the float keeps the division from producing Infinity.
                peRate = ((double)volume) / stock.dynaQuotation.sharesOutTotalFloat;
            }
        }

        // The colour resource is picked from the difference between last price and previous close,
        // e.g. 10.50 against 10.00 gives +0.50. diffIfValid lets the formatter handle invalid
        // prices.
        int color = QuotationFormatter.getPriceColorRes(NBApplication.getInstance(), QuotationFormatter.diffIfValid(nowDollarPrice, preClose));
        nowPrice.setText(QuotationFormatter.formatOrDash(nowDollarPrice, false, 2));
        changed.setText(QuotationFormatter.formatChangeDefault(nowDollarPrice, preClose));
        changedPercent.setText(QuotationFormatter.formatChangePercent(nowDollarPrice, preClose, 2));

        // A status of 1 overrides the direction colour, so all three header texts switch to the
        // gray theme colour.
        if (stock != null && stock.status == 1) {
            nowPrice.setTextColor(getThemeColor(com.soltetec.newstar.R.color.ggt_stock_gray_text_color));
            changed.setTextColor(getThemeColor(com.soltetec.newstar.R.color.ggt_stock_gray_text_color));
            changedPercent.setTextColor(getThemeColor(com.soltetec.newstar.R.color.ggt_stock_gray_text_color));
        } else {
            nowPrice.setTextColor(getThemeColor(color));
            changed.setTextColor(getThemeColor(color));
            changedPercent.setTextColor(getThemeColor(color));
        }

        // Insertion order is the order passed to setItems for all fourteen entries. Volume is
        // divided by 100 and shown in lots, e.g. 2,000,000 becomes 20,000 before formatting.
        List<PankouData> items = new ArrayList<>();
        items.add(new PankouData("今开", QuotationFormatter.formatOrDash(openPrice, false, 2)));
        items.add(new PankouData("最高", DecimalFormatUtil.format(highPrice, 2)));
        items.add(new PankouData("成交量", NumberFormatUtil.formatTwoDecimals(volume / 100) + "手"));
        items.add(new PankouData("昨收", QuotationFormatter.formatOrDash(preClose, false, 2)));
        items.add(new PankouData("最低", DecimalFormatUtil.format(lowPrice, 2)));
        items.add(new PankouData("成交额", QuotationFormatter.formatVolumeDigits(amount, 2)));
        // Turnover is stored as a fraction, so 0.0005 is scaled to 0.05 and shown with a percent
        // sign.
        items.add(new PankouData("换手率", QuotationFormatter.formatOrDash(peRate * 100, false, 2) + "%"));
        items.add(new PankouData("市盈率", QuotationFormatter.formatOrDash(peStatic, false, 2)));
        items.add(new PankouData("总市值", NumberFormatUtil.formatWithScale(totValue, 2)));
        items.add(new PankouData("内盘", NumberFormatUtil.formatWithScale(weightedPrice / 100, 2) + "手"));
        items.add(new PankouData("外盘", NumberFormatUtil.formatWithScale(netProfit / 100, 2) + "手"));
        // Amplitude is computed by the formatter from the high, the low and the previous close.
        items.add(new PankouData("振幅", QuotationFormatter.formatRatePercent(highPrice, lowPrice, preClose, 2)));
        items.add(new PankouData("流通市值", NumberFormatUtil.formatTwoDecimals(cirValue)));
        items.add(new PankouData("均价", QuotationFormatter.formatOrDash(avg, false, 2)));
        pankouDetailView.setItems(items);
    }

    @OnClick(R.id.tv_add_optional)
    public void onAddOptional(View view) {
        // Membership is tested with the lower-cased market code, while removeStock and addStock
        // receive the Stock itself. stock is dereferenced without a null check here and in the
        // tracking call below.
        if (OptionalStockStore.containsStock(stock.getMarketCode().toLowerCase())) {
            OptionalStockStore.removeStock(stock);
            ToastUtil.show(view.getContext().getResources().getString(com.soltetec.newstar.R.string.text_removed));
        } else {
            // When the store refuses another stock, the method returns after the toast, so neither
            // the title bar refresh nor the analytics event happens.
            if (OptionalStockStore.canAddStock()) {
                OptionalStockStore.addStock(stock);
                ToastUtil.show(view.getContext().getResources().getString(com.soltetec.newstar.R.string.text_added));
            }else{
                ToastUtil.show(NBApplication.getInstance().getResources().getString(com.soltetec.newstar.R.string.add_stock_failed));
                return;
            }
        }
        updateTitleBar();
        new SensorsDataHelper.SensorsDataBuilder()
                .withTitle("个股详情页")
                .withEventName("click_jiazixuan_stockdetail_page")
                .withParam("symbol", stock.getMarketCode())
                .track();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait keeps a 49dp bottom margin under the scroll view, e.g. 98px at density 2.0
        // after truncation to int. Every other requested orientation removes the margin.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            ((RelativeLayout.LayoutParams)nestedScrollView.getLayoutParams()).setMargins(0, 0, 0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49f, getResources().getDisplayMetrics()));
        } else {
            ((RelativeLayout.LayoutParams)nestedScrollView.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
    }

    @OnClick(R.id.tv_examine_stock)
    public void onExamineStock(View view) {
        // The diagnosis screen opens only when a stock is present; otherwise the click does
        // nothing.
        if (stock != null) {
            openExamineStock();
        }
    }

    @Subscribe
    public void onKickEvent(final VolumeMarker volumeMarker) {
        // The event's contents are not read. The cover is hidden only while the daily K line with
        // "DK" is active, and only if it was inflated.
        if (lineType == LineType.k1d && indexName.equals("DK")) {
            if (loginCoverView != null) {
                loginCoverView.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onLoginStausChanged(ActiveHolder activeHolder) {
        // After a login change, the cover is hidden for a logged-in user and shown again
        // otherwise, but only in the daily "DK" mode and only once it exists.
        if (lineType == LineType.k1d && indexName.equals("DK")) {
            if (loginCoverView != null) {
                loginCoverView.setVisibility(UserHelper.getInstance().isLogin() ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onNewNwp(NWPResultHolder nwpResultHolder) {
        // Results for other stocks are dropped by comparing market codes. A match is kept in
        // latestNwp and the base class's showContent is invoked.
        if (nwpResultHolder.nwpResult != null && nwpResultHolder.nwpResult.marketCode.equals(stock.getMarketCode())) {
            latestNwp = nwpResultHolder.nwpResult;
            showContent();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // "财务" is the fallback label, so positions beyond 5 all report that name; 0 to 5 map to
        // the labels below.
        String eventName = "财务";
        switch (position) {
            case 0:
                eventName = "舆情";
                break;
            case 1:
                eventName = "概念";
                break;
            case 2:
                eventName = "资金";
                break;
            case 3:
                eventName = "新闻";
                break;
            case 4:
                eventName = "公告";
                break;
            case 5:
                eventName = "简况";
                break;
            default:
                break;
        }
        new SensorsDataHelper.SensorsDataBuilder()
                .withTitle("个股详情页(A股)")
                .withEventName(eventName)
                .track();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back in restoreStock once the view is created again.
        outState.putSerializable("key_current_line_type", lineType);
        outState.putString("key_current_index_name", indexName);
    }

    @OnClick(R.id.img_share)
    public void onShareStock(View view) {
        ShareFragment.showStockShare(getChildFragmentManager(), stock, getView());
    }

    @Override
    public void onThemeUpdate(SkinTheme theme) {
        super.onThemeUpdate(theme);
        // The header colours and the panel are resolved through getThemeColor in refreshData, so
        // re-running it applies the new theme.
        refreshData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: unsubscribeStock creates the panel that refreshData fills, and
        // restoreStock runs last so the login cover reflects the restored line state.
        super.onViewCreated(view, savedInstanceState);
        initViewPager();
        setupScrollListener();
        updateTitleBar();
        unsubscribeStock();
        subscribeStock();
        refreshData();
        restoreStock(savedInstanceState);
    }

    @Override
    protected SensorsDataHelper.SensorsDataBuilder createScreenTrackBuilder() {
        // Without a stock no screen-track builder is returned; otherwise the base builder is
        // extended with the page title and the stock's symbol.
        if (stock != null) {
            return super.createScreenTrackBuilder()
                    .withTitle("个股详情页")
                    .withParam("symbol", stock.getMarketCode());
        }
        return null;
    }

    private int getStatusBarHeight() {
        // The value -1 means the platform dimension was not found; isScrolledPastTitleBar treats
        // that as "not scrolled past".
        int result = -1;
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initViewPager() {
        // The adapter receives the stock after it is attached and bound to the tab layout.
        QuoteTabPagerAdapter adapter = new QuoteTabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        tabLayout.setViewPager(viewPager);
        adapter.setStock(stock);
    }

    private void showLoginCover() {
        // First call: the stub is inflated with the fragment's inflater and given a top margin
        // from resources. The login button forces portrait orientation before starting one-key
        // login, then reports the click to analytics.
        if (loginCoverView == null) {
            loginStub.setLayoutInflater(getLayoutInflater());
            loginCoverView = (FrameLayout) loginStub.inflate();
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) loginCoverView.getLayoutParams();
            params.topMargin = getActivity().getResources().getDimensionPixelSize(com.soltetec.newstar.R.dimen.login_cover_top_margin);
            loginCoverView.setLayoutParams(params);
            loginCoverView.findViewById(com.soltetec.newstar.R.id.tv_login).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    OneKeyLoginHelper.getInstance().loginBySource(getActivity(), "other");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            loginCoverView.setVisibility(View.VISIBLE);
        }
        // The background is chosen on every call from the current requested orientation, so
        // showing the cover again after a rotation picks the matching portrait or landscape image.
        loginCoverView.setBackground(getThemeMipmap(
                getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? com.soltetec.newstar.R.mipmap.ggt_cover_quote_login_v : com.soltetec.newstar.R.mipmap.ggt_cover_quote_login_h
        ));
    }

    /**
     * Stores the stock under "key_stock_data", the key initChart reads; a fragment created without
     * these arguments has none for initChart to read.
     */
    public static IndividualFragment newInstance(final Stock stock) {
        IndividualFragment fragment = new IndividualFragment();
        Bundle data = new Bundle();
        data.putParcelable("key_stock_data", stock);
        fragment.setArguments(data);
        return fragment;
    }

    private void restoreStock(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // indexName falls back to "VOLUME" when its key is absent; lineType is taken from the
            // bundle as stored.
            lineType = (LineType) savedInstanceState.getSerializable("key_current_line_type");
            indexName = savedInstanceState.getString("key_current_index_name", "VOLUME");
        }
        // Logged-in users never get the cover from the restore path.
        if (!UserHelper.getInstance().isLogin()) {
            updateLoginCover(lineType, indexName);
        }
    }

    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Scroll callbacks can arrive after the bound views are gone, so the method returns early
        // when the container is null.
        if (viewPageContainerView == null)
            return;
        int[] location = new int[2];
        // The container's window y-coordinate decides whether the tab strip sits under the title
        // bar: it turns white once pinned and uses the theme drawable otherwise.
        viewPageContainerView.getLocationInWindow(location);
        boolean isScrolledPast = isScrolledPastTitleBar(location[1]);

        if (isScrolledPast) {
            setTabBackgroundWhite();
        } else {
            setTabBackgroundDrawable();
        }

        // The inherited title bar is updated on every scroll with the current vertical offset.
        titleBar.updateStock(getActivity(), stock, scrollY);
    }

    private void updateLoginCover(LineType type, String indexName) {
        // Only the pairing of the daily K line with the "DK" indicator shows the cover; any other
        // pairing hides it if it was ever inflated.
        if (type == LineType.k1d && indexName.equals("DK")) {
            showLoginCover();
        } else if (loginCoverView != null) {
            loginCoverView.setVisibility(View.GONE);
        }
    }

    // 判断ViewPager容器顶部是否已滚动到标题栏下沿
    private boolean isScrolledPastTitleBar(int y) {
        // The threshold is status bar plus measured title bar plus 2px, e.g. 72 + 144 + 2 = 218,
        // so y = 210 returns true and y = 230 returns false.
        int statusBarHeight = getStatusBarHeight();
        if (statusBarHeight == -1) {
            return false;
        } else if (y <= statusBarHeight + quoteTitleBar.getMeasuredHeight() + 2) {
            return true;
        } else {
            return false;
        }
    }

    private void unsubscribeStock() {
        // Builds the exchange badge popup with a single tag derived from the stock, anchored near
        // the percent text, and creates the panel over rlPankouContent.
        pankouHeader = new MarketBadgePopup(getActivity().getWindow(), badgeContainer, changedPercent);
        pankouHeader.setBadgeItems(Lists.newArrayList(ExchangeTag.fromObject(stock)));
        pankouDetailView = new PankouPanel(rlPankouContent);
    }

    private void subscribeStock() {
        // An empty QuotationInfo is created when none exists, so the conversion below always has
        // input.
        if (quotationInfo == null) {
            quotationInfo = new QuotationInfo();
        }
        Stock data = StockUtils.quotationInfoToStock(quotationInfo);
        // The converted stock is merged through the application before its share counts are copied
        // back: floating shares go to flowMoney and total shares to totalMoney.
        data = NBApplication.getInstance().mergeStockInfo(data);
        if (data != null && data.dynaQuotation != null) {
            quotationInfo.flowMoney = data.dynaQuotation.sharesOutTotalFloat;
            quotationInfo.totalMoney = data.dynaQuotation.sharesOut;
        }
    }

    private void updateTitleBar() {
        // Uses the same lower-cased lookup as onAddOptional. INVISIBLE keeps the hidden text's
        // layout space, so the two labels swap in place, and the background changes with them.
        if (OptionalStockStore.containsStock(stock.getMarketCode().toLowerCase())) {
            removeOptionalView.setVisibility(View.VISIBLE);
            addOptionalView.setVisibility(View.INVISIBLE);
            flAddOptional.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            removeOptionalView.setVisibility(View.INVISIBLE);
            addOptionalView.setVisibility(View.VISIBLE);
            flAddOptional.setBackgroundColor(getResources().getColor(com.soltetec.newstar.R.color.stock_detail_option_bg));
        }
    }

    private void openExamineStock() {
        TrackNavigationUtil.startStockDiagnosis(getActivity(), stock);
    }

    private void setupScrollListener() {
        // Waits for the first layout in which the scroll view has a non-zero height. It then sizes
        // the pager container to that height and removes itself, using the older removal method
        // below API 16.
        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = nestedScrollView.getHeight();
                if (height != 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, height
                    );
                    viewPageContainerView.setLayoutParams(layoutParams);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        nestedScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
        // Every scroll position change is routed to onScrollChanged.
        nestedScrollView.setOnScrollChangeListener(this::onScrollChanged);
    }

    private void setTabBackgroundDrawable() {
        // Scroll callbacks may fire after the view is unbound, so a null tab layout is skipped.
        if (tabLayout == null)
            return;
        tabLayout.setBackground(getThemeDrawable(com.soltetec.newstar.R.drawable.ggt_bg_index_stock_fragment_bottom_tab));
    }

    private void setTabBackgroundWhite() {
        if (tabLayout == null)
            return;
        tabLayout.setBackgroundColor(getThemeColor(com.soltetec.newstar.R.color.ggt_bg_login_white));
    }

    /**
     * Reads the Stock parcelled by newInstance and converts it to the presenter's quotation form;
     * createPresenter returns the result, and the presenter calls back into showZtGene through
     * this view.
     */
    public ZtGenePresenter initChart() {
        // The presenter loads when its lifecycle is created, which the chart's child transaction in
        // onCreateView runs: it gets its quotation here, from the arguments, before that.
        ZtGenePresenter ztGenePresenter = new ZtGenePresenter(this);
        ztGenePresenter.setQuotation(StockUtils.stockToQuotation((Stock) getArguments().getParcelable("key_stock_data")));
        return ztGenePresenter;
    }
}
