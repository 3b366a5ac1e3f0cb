/*
 * Shows one stock's price, change and change percent in a shared color, plus a ten-row info list,
 * with every value formatted by FdStockUtils. The stock comes from the fragment arguments and is
 * swapped for the application's merged copy when one exists. onResume draws it and registers with
 * EventBus, and onPause unregisters. Stock events with a matching market code replace the held
 * stock and trigger a redraw. View lookups use a per-instance cache cleared in onDestroyView.
 */
package com.soltetec.newstar.module.quote.detail.pankou;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorneza.FdStockUtils;
import com.lorneza.data.Stock;
import com.google.common.collect.Lists;
import com.soltetec.newstar.R;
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
 * Description:股票盘口页面
 */

public final class HSGTPankouFragment extends BaseHKUSPankouFragment {
    /**
     * Argument key shared by the companion factory and onViewCreated; the static block reassigns
     * the same value.
     */
    private static String stockKey = "stock";
    /**
     * Replaced by matching stock events, so later redraws, including the one in onResume, use the
     * newest data.
     */
    private Stock stock;

    @NotNull
    public static final String getStockKey() {
        return stockKey;
    }

    /**
     * Does nothing while no stock is held. The color from FdStockUtils goes on all three header
     * views, and the ten rows reach updateInfoList in the order they are added.
     */
    private final void showStock() {
        Stock it = stock;
        if (it != null){
            int colorRes = FdStockUtils.getStockColorRes(NBApplication.getInstance(), it);
            int textColor = getThemeColor(colorRes);

            // 现价
            TextView tv_current_price = (TextView)findViewById(R.id.tv_current_price);
            Intrinsics.checkExpressionValueIsNotNull(tv_current_price, "tv_current_price");
            tv_current_price.setText(FdStockUtils.getLastPriceDefaultText(it));
            ((TextView)findViewById(R.id.tv_current_price)).setTextColor(textColor);

            // 涨跌
            TextView tv_change = (TextView)findViewById(R.id.tv_change);
            Intrinsics.checkExpressionValueIsNotNull(tv_change, "tv_change");
            tv_change.setText(FdStockUtils.getChangeDefaultText(it));
            ((TextView)findViewById(R.id.tv_change)).setTextColor(textColor);

            // 涨跌幅
            TextView tv_change_percent = (TextView)findViewById(R.id.tv_change_percent);
            Intrinsics.checkExpressionValueIsNotNull(tv_change_percent, "tv_change_percent");
            tv_change_percent.setText(FdStockUtils.getChangePercentDefaultText(it));
            ((TextView)findViewById(R.id.tv_change_percent)).setTextColor(textColor);

            //更新盘口信息列表

            List<PankouData> data = new ArrayList<>();

            // 今开
            String formatOpenPrice = FdStockUtils.formatOpenPrice(it);
            // Each formatter result passes a null assertion, so a null from any FdStockUtils
            // formatter throws here instead of adding an empty row.
            Intrinsics.checkExpressionValueIsNotNull(formatOpenPrice, "FdStockUtils.formatOpenPrice(it)");
            data.add(new PankouData("今开", formatOpenPrice));

            // 最高
            String formatHightest = FdStockUtils.formatHightest(it);
            Intrinsics.checkExpressionValueIsNotNull(formatHightest, "FdStockUtils.formatHightest(it)");
            data.add(new PankouData("最高", formatHightest));

            // 成交量
            String formatVolumn = FdStockUtils.formatVolumn(it);
            Intrinsics.checkExpressionValueIsNotNull(formatVolumn, "FdStockUtils.formatVolumn(it)");
            data.add(new PankouData("成交量", formatVolumn));

            // 昨收
            String formatPreClose = FdStockUtils.formatPreClose(it);
            Intrinsics.checkExpressionValueIsNotNull(formatPreClose, "FdStockUtils.formatPreClose(it)");
            data.add(new PankouData("昨收", formatPreClose));

            // 最低
            String formatLowest = FdStockUtils.formatLowest(it);
            Intrinsics.checkExpressionValueIsNotNull(formatLowest, "FdStockUtils.formatLowest(it)");
            data.add(new PankouData("最低", formatLowest));

            // 成交额
            String formatAmount = FdStockUtils.formatAmount(it);
            Intrinsics.checkExpressionValueIsNotNull(formatAmount, "FdStockUtils.formatAmount(it)");
            data.add(new PankouData("成交额", formatAmount));

            // 换手率
            String formatTurnoverRate = FdStockUtils.formatTurnoverRate(it);
            Intrinsics.checkExpressionValueIsNotNull(formatTurnoverRate, "FdStockUtils.formatTurnoverRate(it)");
            data.add(new PankouData("换手率", formatTurnoverRate));

            // 市盈率
            String formatPeRatio = FdStockUtils.formatPeRatio(it);
            Intrinsics.checkExpressionValueIsNotNull(formatPeRatio, "FdStockUtils.formatPeRatio(it)");
            data.add(new PankouData("市盈率", formatPeRatio));

            // 总市值
            String formatTotalMarketPrice = FdStockUtils.formatTotalMarketPrice(it);
            Intrinsics.checkExpressionValueIsNotNull(formatTotalMarketPrice, "FdStockUtils.formatTotalMarketPrice(it)");
            data.add(new PankouData("总市值", formatTotalMarketPrice));

            // 振幅
            String formatAmplitude = FdStockUtils.formatAmplitude(it);
            Intrinsics.checkExpressionValueIsNotNull(formatAmplitude, "FdStockUtils.formatAmplitude(it)");
            data.add(new PankouData("振幅", formatAmplitude));

            updateInfoList(data);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with register in onResume, so no events reach the fragment while it is paused.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Draws before subscribing, so the held stock is shown at once on every resume.
        showStock();
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread, so the handler can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onStockEvent(@NotNull StockPosition event){
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Events with position 7 are skipped before any other check.
        if (event.position == 7) return;
        Stock stock = event.stock;
        // Matches by market code. The event's stock replaces the held stock before the redraw.
        if (stock != null && this.stock != null && TextUtils.equals(stock.getMarketCode(), this.stock.getMarketCode())){
            this.stock = stock;
            showStock();
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Arguments are required; a missing bundle throws here.
        Bundle arguments = getArguments();
        if (arguments == null) {
            Intrinsics.throwNpe();
        }
        stock = arguments.getParcelable(stockKey);

        // Prefers the application's merged stock; a null result keeps the argument stock. The
        // badge below is built from whichever stock is held after this step.
        Stock mergeStockInfo = NBApplication.getInstance().mergeStockInfo(stock);
        if (mergeStockInfo != null){
            stock = mergeStockInfo;
        }

        MarketBadgePopup badgePanel = getBadgePanel();
        if (badgePanel == null) {
            Intrinsics.throwNpe();
        }
        ExchangeTag[] exchangeTagArray = new ExchangeTag[1];
        ExchangeTag.Companion companion = ExchangeTag.Companion;
        exchangeTagArray[0] = companion.fromObject(stock);
        badgePanel.setBadgeItems(Lists.newArrayList(exchangeTagArray));
    }

    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final String getStockKey() {
            return HSGTPankouFragment.getStockKey();
        }

        @NotNull
        public final HSGTPankouFragment newInstance(@NotNull Stock stock) {
            Intrinsics.checkParameterIsNotNull(stock, "stock");
            HSGTPankouFragment fragment = new HSGTPankouFragment();
            Bundle args = new Bundle();
            args.putParcelable(getStockKey(), stock);
            fragment.setArguments(args);
            return fragment;
        }
    }

    static {
        // Reassigns the key to the value it already holds.
        stockKey = "stock";
    }

    /**
     * Maps view ids to found views so repeated lookups skip the tree search; showContent empties
     * it.
     */
    private HashMap viewCache;

    /**
     * Serves cached views first, otherwise searches the root view and caches the result. It
     * returns null without caching while getView is null, and an id that is not found is searched
     * again on each call.
     */
    @Override
    public View findViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View foundView = rootView.findViewById(id);
        this.viewCache.put(id, foundView);
        return foundView;
    }

    /**
     * Only clears the view cache. It runs from onDestroyView so that views from the old hierarchy
     * are never returned after recreation.
     */
    @Override
    public void showContent() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        showContent();
    }

}
