/*
 * Shows the US stock quote panel on top of BaseHKUSPankouFragment. The price header goes through
 * updatePriceInfo, and the other fields go through updateInfoList as an ordered list of PankouData
 * rows. onViewCreated reads the Stock from the arguments, replaces it with the application's
 * merged copy when one is returned, and gives the badge panel a single ExchangeTag. onResume
 * renders the panel and subscribes to StockPosition events, and onPause unsubscribes.
 */
package com.soltetec.newstar.module.quote.detail.pankou;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lorneza.StockFormatter;
import com.lorneza.data.Stock;
import com.google.common.collect.Lists;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.provider.event.StockPosition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 美股盘口数据界面
 */
@Metadata
public final class USPankouFragment extends BaseHKUSPankouFragment {
    @NotNull
    private static String argStock = "stock";

    /**
     * Cache behind the findViewById override; showContent clears it.
     */
    private HashMap viewCache;

    private Stock stock;


    public static final String getArgStock() {
        return argStock;
    }

    /**
     * 按Id查找控件并缓存
     *
     * @param id 控件Id
     * @return View
     */
    @Override
    public View findViewById(int id) {
        // When there is no root view yet, the miss returns null without caching, so the lookup is
        // tried again once the view exists.
        if (viewCache == null) viewCache = new HashMap();
        View cached = (View) viewCache.get(id);
        if (cached == null) {
            View v = getView();
            if (v != null) {
                View findVi = v.findViewById(id);
                viewCache.put(id, findVi);
                return findVi;
            }
            return null;
        }
        return cached;
    }

    @Override
    public void showContent() {
        // Here it only empties the view cache. onDestroyView calls it so views from a destroyed
        // layout are not returned later.
        if (viewCache != null) viewCache.clear();
    }

    /**
     * 初始化盘口信息
     */
    public final void initViews() {
        Stock quotation = stock;
        if (quotation == null) return;

        // One color from the stock's color resource is shared by the price, change and
        // change-percent texts in the header.
        int quoteColor = getThemeColor(StockFormatter.getStockColorRes(NBApplication.getInstance(),quotation));

        updatePriceInfo(
                StockFormatter.getLastPriceDefaultText(quotation),
                StockFormatter.getChangeDefaultText(quotation),
                StockFormatter.getChangePercentDefaultText(quotation),
                quoteColor);

        // updateInfoList receives the rows in the order they are added here. The 总市值 row and the
        // two rows after 股息率 appear only when isEtfStock is true. A non-ETF stock with
        // dynaQuotation therefore gets 16 rows, and an ETF gets 19.
        List<PankouData> rows = new ArrayList<>();
        rows.add(new PankouData("今开", StockFormatter.getOpenPriceDefaultText(quotation)));
        rows.add(new PankouData("最高", StockFormatter.getHighPriceDefaultText(quotation)));
        rows.add(new PankouData("成交量", StockFormatter.getVolumeDefaultText(quotation)));
        rows.add(new PankouData("昨收", StockFormatter.getPreClosePriceDefaultText(quotation)));
        rows.add(new PankouData("最低", StockFormatter.getLowPriceDefaultText(quotation)));
        rows.add(new PankouData("成交额", StockFormatter.getTurnoverDefaultText(quotation)));

        if(isEtfStock()) {
            PankouData element = new PankouData("总市值", StockFormatter.getMarketCapDefaultText(quotation));
            rows.add(element);
        }

        rows.add(new PankouData("换手率", StockFormatter.getTurnoverRatioDefaultText(quotation)));
        rows.add(new PankouData("市盈率", StockFormatter.getPeTtmText(quotation)));
        rows.add(new PankouData("总股本", StockFormatter.getSharesOutDefaultText(quotation)));
        rows.add(new PankouData("振幅", StockFormatter.getAmplitudeText(quotation)));
        rows.add(new PankouData("每手", StockFormatter.getLotSizeDefaultText(quotation)));
        rows.add(new PankouData("每股收益", StockFormatter.getTtmEpsText(quotation)));
        rows.add(new PankouData("每手金额", StockFormatter.getTradingValueText(quotation)));
        rows.add(new PankouData("股息", StockFormatter.getTtmDividendText(quotation)));
        rows.add(new PankouData("股息率", StockFormatter.getDividendYieldText(quotation)));

        if(isEtfStock()) {
            PankouData premiumRow = new PankouData("市净率", StockFormatter.getPremiumText(quotation));
            rows.add(premiumRow);
            PankouData navRow = new PankouData("每股净资产", StockFormatter.getNavText(quotation));
            rows.add(navRow);
        }

        //均价
        if(quotation.dynaQuotation!=null) {
            PankouData element = new PankouData("均价", StockFormatter.formatNumber(quotation.dynaQuotation.avg,false, 3));
            rows.add(element);
        }

        updateInfoList(rows);
    }

    /**
     * 是否是ETF基金
     */
    public final boolean isEtfStock() {
        // True only when both stock and stockDetail exist and isEtf equals 1; any other value,
        // including 0, means not an ETF.
        return stock != null && stock.stockDetail != null && stock.stockDetail.isEtf == 1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        showContent();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        initViews();
        EventBus.getDefault().register(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onStockEvent(@NotNull StockPosition event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Uses the same filter as the QZ panel: a matching market code and a position other than
        // 7. The refresh reads the stored stock, not the event's copy.
        if (stock != null && event.stock != null) {
            Stock eventStock = event.stock;
            Intrinsics.checkExpressionValueIsNotNull(eventStock, "event.stock");
            if (TextUtils.equals(eventStock.getMarketCode(), (stock != null ? stock.getMarketCode() : null)) && event.position != 7) {
                initViews();
            }
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            Intrinsics.throwNpe();
        }

        stock = bundle.getParcelable(argStock);
        Stock newStock = NBApplication.getInstance().mergeStockInfo(stock);
        if(newStock != null) stock = newStock;

        // getBadgePanel must already return a panel when onViewCreated runs; otherwise this
        // throws.
        MarketBadgePopup panel = getBadgePanel();
        if (panel == null) {
            Intrinsics.throwNpe();
        }
        // The badge list holds exactly one tag built from the merged stock. If stock is null,
        // fromObject returns its fallback tag.
        List list = Lists.newArrayList(new ExchangeTag[]{ExchangeTag.Companion.fromObject(stock)});
        panel.setBadgeItems(list);
    }

    @Metadata
    public static final class Companion {

        @NotNull
        public final USPankouFragment newInstance(@NotNull Stock stock) {
            Intrinsics.checkParameterIsNotNull(stock, "stock");
            USPankouFragment fragment = new USPankouFragment();
            Bundle data = new Bundle();
            String argKey = getArgKey();
            data.putParcelable(argKey, stock);
            fragment.setArguments(data);
            return fragment;
        }

        @NotNull
        public final String getArgKey() {
            return USPankouFragment.getArgStock();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker p1) {
            this();
        }
    }

    public static final Companion companion;

    static {
        companion = new Companion(null);
        argStock = "stock";
    }
}
