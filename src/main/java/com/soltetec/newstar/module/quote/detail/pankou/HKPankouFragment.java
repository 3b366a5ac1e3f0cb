/*
 * Hong Kong stock panel that fills the base layout from a Stock passed in its arguments.
 * onViewCreated reads the stock, swaps in the application's merged copy when there is one, and
 * sets a single exchange badge. onResume redraws the quote and registers for stock events, and
 * onPause undoes the registration. Each matching event replaces the stock and redraws the price
 * text and the info grid. This class keeps its own view cache and overrides both lookup and
 * clearing, so the base class's view setup also goes through it.
 */
package com.soltetec.newstar.module.quote.detail.pankou;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorneza.StockFormatter;
import com.lorneza.data.Stock;
import com.google.common.collect.Lists;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.provider.event.StockPosition;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HKPankouFragment extends BaseHKUSPankouFragment {
    /**
     * The single factory used to create instances, with the stock stored under KEY_STOCK.
     */
    public static final HKPankouFragment.Factory FACTORY;
    /**
     * Bundle key for the stock argument, shared by the factory and onViewCreated.
     */
    @NotNull
    private static String KEY_STOCK;
    private Stock stock;
    private HashMap<Integer, View> viewCache;

    static {
        KEY_STOCK = "stock";
        FACTORY = new HKPankouFragment.Factory();
    }

    /**
     * Static accessor through which Factory reads the private key.
     */
    public static final String access$getKEY_STOCK$cp() {
        return KEY_STOCK;
    }

    /**
     * Does nothing until a stock is set. The price colour comes from the sign of the last price
     * minus the previous close, scaled by 100; without quotation or statistics it uses the
     * zero-change colour. The grid then gets eighteen fixed rows in display order, plus an average
     * price row when the live quotation is present.
     */
    private final void updateQuote() {
        Stock stock = this.stock;
        if (stock != null) {
            int color = stock.dynaQuotation != null && stock.statistics != null
                    ? getThemeColor(StockFormatter.getPriceColorRes(NBApplication.getInstance(),
                    (float) (stock.dynaQuotation.lastPrice - stock.statistics.preClosePrice) * 100.0F))
                    : getThemeColor(StockFormatter.getPriceColorRes(NBApplication.getInstance(), 0.0F));
            String lastPrice = StockFormatter.getLastPriceDefaultText(stock);
            String change = StockFormatter.getChangeDefaultText(stock);
            String changePercent = StockFormatter.getChangePercentDefaultText(stock);
            updatePriceInfo(lastPrice, change, changePercent, color);
            ArrayList<PankouData> list = new ArrayList<>();
            list.add(new PankouData("今开", StockFormatter.getOpenPriceDefaultText(stock)));
            list.add(new PankouData("最高", StockFormatter.getHighPriceDefaultText(stock)));
            list.add(new PankouData("成交量", StockFormatter.getVolumeDefaultText(stock)));
            list.add(new PankouData("昨收", StockFormatter.getPreClosePriceDefaultText(stock)));
            list.add(new PankouData("最低", StockFormatter.getLowPriceDefaultText(stock)));
            list.add(new PankouData("成交额", StockFormatter.getTurnoverDefaultText(stock)));
            list.add(new PankouData("换手率", StockFormatter.getTurnoverRatioDefaultText(stock)));
            list.add(new PankouData("市盈率", StockFormatter.getPeTtmText(stock)));
            list.add(new PankouData("总市值", StockFormatter.getMarketCapDefaultText(stock)));
            list.add(new PankouData("总股本", StockFormatter.getSharesOutDefaultText(stock)));
            list.add(new PankouData("振幅", StockFormatter.getAmplitudeText(stock)));
            list.add(new PankouData("52周高", StockFormatter.getWeek52HighDefaultText(stock)));
            list.add(new PankouData("52周低", StockFormatter.getWeek52LowDefaultText(stock)));
            list.add(new PankouData("每手", StockFormatter.getLotSizeDefaultText(stock)));
            list.add(new PankouData("每股收益", StockFormatter.getTtmEpsText(stock)));
            list.add(new PankouData("每手金额", StockFormatter.getTradingValueText(stock)));
            list.add(new PankouData("股息", StockFormatter.getTtmDividendText(stock)));
            list.add(new PankouData("股息率", StockFormatter.getDividendYieldText(stock)));
            if (stock.dynaQuotation != null) {
                // The average price is formatted with three decimals.
                String avgPrice = StockFormatter.formatNumber(stock.dynaQuotation.avg, false, 3);
                list.add(new PankouData("均价", avgPrice));
            }
            updateInfoList(list);
        }
    }

    /**
     * Same cached lookup as the base class, but stored in this class's own map; the base setup
     * calls also land here because the method is overridden.
     */
    @Override
    public View findViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Clears only this class's cache; the base cache is left as it is.
     */
    @Override
    public void showContent() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Inflates the same layout the base class names in getLayoutId, without attaching it to the
     * container.
     */
    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pankou_common, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        showContent();
    }

    /**
     * Stops receiving stock events while the fragment is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Redraws from the current stock before registering, so the panel is current even if no event
     * arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateQuote();
        EventBus.getDefault().register(this);
    }

    /**
     * Ignores events whose position is 7 and events for a different market code, so another
     * stock's update cannot replace this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onStockEvent(@NotNull StockPosition event) {
        if (event.position != 7 && this.stock != null && event.stock != null) {
            CharSequence marketCode = event.stock.getMarketCode();
            Stock current = this.stock;
            if (TextUtils.equals(marketCode, current != null ? current.getMarketCode() : null)) {
                this.stock = event.stock;
                updateQuote();
            }
        }
    }

    /**
     * The arguments must hold the stock. The badge popup exists here because the base
     * onViewCreated ran first. The badge list holds one tag derived from the stock.
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        this.stock = (Stock) arguments.getParcelable(KEY_STOCK);
        Stock merged = NBApplication.getInstance().mergeStockInfo(this.stock);
        if (merged != null) {
            this.stock = merged;
        }
        MarketBadgePopup badgePanel = getBadgePanel();
        badgePanel.setBadgeItems(Lists.newArrayList(new ExchangeTag[]{ExchangeTag.Companion.fromObject(this.stock)}));
    }

    /**
     * The private constructor keeps FACTORY as the only instance.
     */
    public static final class Factory {
        private Factory() {
        }

        /**
         * Stores the stock as a Parcelable in the argument bundle, which Android keeps when it
         * recreates the fragment.
         */
        @NotNull
        public final HKPankouFragment newInstance(@NotNull Stock stock) {
            HKPankouFragment fragment = new HKPankouFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(getKEY_STOCK(), (Parcelable) stock);
            fragment.setArguments(bundle);
            return fragment;
        }

        @NotNull
        public final String getKEY_STOCK() {
            return HKPankouFragment.access$getKEY_STOCK$cp();
        }
    }
}
