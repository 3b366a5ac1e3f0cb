/*
 * Fills a quote header (price, change, change percent) and a short info list for either a Hong
 * Kong index or a US index, whichever the companion factories put into the fragment arguments.
 * onViewCreated reads both argument keys, so one field normally stays null, and it builds the
 * badge from whichever is set. onResume redraws from the stored index, preferring hkIndex, and
 * then registers with EventBus; onPause unregisters, so live updates arrive only while the
 * fragment is resumed. Stock events refresh an HK index matched by name, and US index events
 * redraw one matched by code. View lookups go through a per-instance cache that onDestroyView
 * empties.
 */
package com.soltetec.newstar.module.quote.detail.pankou;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.lorneza.data.Stock;
import com.google.common.collect.Lists;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.QuoteDetailUtils;
import com.soltetec.newstar.module.quote.optional.marketIndex.IndexMarketAlias;
import com.soltetec.newstar.provider.event.StockPosition;
import com.soltetec.newstar.provider.event.USIndexHolder;
import com.soltetec.newstar.support.util.StockUtils;
import com.soltetec.newstar.support.warning.NumberFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Description:港股、美股盘口页面
 */

public final class HKUSPanKouFragment extends BaseHKUSPankouFragment {

    /**
     * Argument key for the HK index parcelable; the companion factory and onViewCreated must use
     * this same key for the value to round-trip.
     */
    private static String hkIndexKey = "key_hkindex";
    private static String usIndexKey = "key_usindex";

    /**
     * Set from arguments in onViewCreated and replaced by matching stock events; when non-null it
     * takes priority over usIndex in onResume and for the badge.
     */
    private HKIndex hkIndex;
    /**
     * Set only from arguments; US index events copy in the date but redraw from the event's own
     * object.
     */
    private USIndex usIndex;

    @NotNull
    public static final String getHkIndexKey() {
        return hkIndexKey;
    }

    @NotNull
    public static final String getUsIndexKey() {
        return usIndexKey;
    }

    /**
     * Writes price, change and change percent in one shared up/down color, then hands four rows
     * (open, previous close, turnover, amplitude) to updateInfoList. Prices use three decimals and
     * percentages use two.
     */
    private final void showHkIndex(HKIndex hkIndex) {
        int decimalNum = 3;//固定三位小数

        int changeColorRes = QuoteDetailUtils.getHkIndexChangeColor(hkIndex);
        int changeColor = getThemeColor(changeColorRes);

        int openColorRes = QuoteDetailUtils.getHkIndexOpenChangeColor(hkIndex);
        int openColor = getThemeColor(openColorRes);

        TextView tv_current_price = (TextView)findViewById(R.id.tv_current_price);
        Intrinsics.checkExpressionValueIsNotNull(tv_current_price, "tv_current_price");
        tv_current_price.setText(NumberFormatUtil.formatFixed(hkIndex.price, decimalNum));

        TextView tv_change = (TextView)findViewById(R.id.tv_change);
        Intrinsics.checkExpressionValueIsNotNull(tv_change, "tv_change");
        tv_change.setText(QuotationFormatter.formatChange((float) hkIndex.price, (float) hkIndex.preClose, decimalNum));

        TextView tv_change_percent = (TextView)findViewById(R.id.tv_change_percent);
        Intrinsics.checkExpressionValueIsNotNull(tv_change_percent, "tv_change_percent");
        tv_change_percent.setText(QuotationFormatter.formatChangePercent((float) hkIndex.price, (float) hkIndex.preClose, 2));

        ((TextView)findViewById(R.id.tv_current_price)).setTextColor(changeColor);
        ((TextView)findViewById(R.id.tv_change_percent)).setTextColor(changeColor);
        ((TextView)findViewById(R.id.tv_change)).setTextColor(changeColor);

        List<PankouData> data = new ArrayList<>();
        String open;
        // A zero or negative open counts as no data and is shown as "--"; previous close below
        // follows the same rule.
        if (hkIndex.open <= 0){
            open = "--";
        } else {
            open = NumberFormatUtil.formatFixed(hkIndex.open, decimalNum);
        }
        data.add(new PankouData("今开", open));

        String preClose;
        if (hkIndex.preClose <= 0){
            preClose = "--";
        } else {
            preClose = NumberFormatUtil.formatFixed(hkIndex.preClose, decimalNum);
        }
        data.add(new PankouData("昨收", preClose));

        String amount;
        // Turnover shows "--" for a negative value, and also whenever the index name is exactly
        // "恒生指数", whatever its value.
        if (hkIndex.cje < 0 || TextUtils.equals(hkIndex.name, "恒生指数")){//成交额
            amount = "--";
        } else {
            amount = QuoteDetailUtils.formatAmount(hkIndex.cje);
        }
        // Null assertion on the formatted turnover: it throws if formatAmount returns null; the
        // string literal is only the error message.
        Intrinsics.checkExpressionValueIsNotNull(amount, "if (hkIndex.cje < 0 || T…Index.cje)//成交量\n        }");
        data.add(new PankouData("成交额", amount));

        // Amplitude is the day's range as a percent of previous close: high 110, low 100, preClose
        // 100 gives (110 − 100) / 100 × 100 = 10, shown as two decimals plus "%". Any preClose of
        // zero or below replaces the result with "--".
        double ampElasticity = (hkIndex.high - hkIndex.low) / (double) hkIndex.preClose * 100;//振幅
        String amplitude = hkIndex.preClose <= 0 ? "--" : NumberFormatUtil.formatFixed(ampElasticity, 2) + "%";
        data.add(new PankouData("振幅", amplitude));

        updateInfoList(data);
    }
    /**
     * Same layout as showHkIndex, except that the change and change percent come ready-made from
     * upDrop and upDropPercent instead of being derived from price and preClose, and the third row
     * is volume with the "股" unit in place of turnover.
     */
    private final void showUsIndex(USIndex usIndex) {
        int decimalNum = 3;//固定三位小数

        int changeColorRes = QuoteDetailUtils.getUsIndexChangeColor(usIndex);
        int changeColor = getThemeColor(changeColorRes);

        int openColorRes = QuoteDetailUtils.getUsIndexOpenChangeColor(usIndex);
        int openColor = getThemeColor(openColorRes);

        TextView tv_current_price = (TextView)findViewById(R.id.tv_current_price);
        Intrinsics.checkExpressionValueIsNotNull(tv_current_price, "tv_current_price");
        tv_current_price.setText(NumberFormatUtil.formatFixed(usIndex.price, decimalNum));

        // Only a strictly positive change gets an explicit "+"; zero and negative values go
        // through formatFixed as they are. The percent below follows the same rule and always ends
        // in "%".
        if (usIndex.upDrop > 0) {
            TextView tv_change = (TextView)findViewById(R.id.tv_change);
            Intrinsics.checkExpressionValueIsNotNull(tv_change, "tv_change");
            tv_change.setText("+" + NumberFormatUtil.formatFixed(usIndex.upDrop, decimalNum));
        } else {
            TextView tv_change = (TextView)findViewById(R.id.tv_change);
            Intrinsics.checkExpressionValueIsNotNull(tv_change, "tv_change");
            tv_change.setText(NumberFormatUtil.formatFixed(usIndex.upDrop, decimalNum));
        }

        if (usIndex.upDropPercent > 0){
            TextView tv_change_percent = (TextView)findViewById(R.id.tv_change_percent);
            Intrinsics.checkExpressionValueIsNotNull(tv_change_percent, "tv_change_percent");
            tv_change_percent.setText("+" + NumberFormatUtil.formatFixed(usIndex.upDropPercent, 2) + "%");
        } else {
            TextView tv_change_percent = (TextView)findViewById(R.id.tv_change_percent);
            Intrinsics.checkExpressionValueIsNotNull(tv_change_percent, "tv_change_percent");
            tv_change_percent.setText(NumberFormatUtil.formatFixed(usIndex.upDropPercent, 2) + "%");
        }

        ((TextView)findViewById(R.id.tv_current_price)).setTextColor(changeColor);
        ((TextView)findViewById(R.id.tv_change_percent)).setTextColor(changeColor);
        ((TextView)findViewById(R.id.tv_change)).setTextColor(changeColor);

        List<PankouData> data = new ArrayList<>();
        String open;
        if (usIndex.open <= 0){
            open = "--";
        } else {
            open = NumberFormatUtil.formatFixed(usIndex.open, decimalNum);
        }
        data.add(new PankouData("今开", open));

        String preClose;
        if (usIndex.preClose <= 0){
            preClose = "--";
        } else {
            preClose = NumberFormatUtil.formatFixed(usIndex.preClose, decimalNum);
        }
        data.add(new PankouData("昨收", preClose));

        String volume;
        // A negative volume shows "--" still followed by the unit; zero is formatted like any
        // other value.
        if (usIndex.volume < 0){
            volume = "--股";
        } else {
            volume = QuoteDetailUtils.formatAmount((double) usIndex.volume) + "股";
        }
        data.add(new PankouData("成交量", volume));

        double ampElasticity = (usIndex.high - usIndex.low) / (double) usIndex.preClose * 100;//振幅
        String amplitude = usIndex.preClose <= 0 ? "--" : NumberFormatUtil.formatFixed(ampElasticity, 2) + "%";
        data.add(new PankouData("振幅", amplitude));

        updateInfoList(data);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the held state on every resume, before subscribing, so the screen shows the
        // latest stored index even though events stopped while paused.
        if (hkIndex != null){
            showHkIndex(hkIndex);
        } else if (usIndex != null){
            showUsIndex(usIndex);
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread, so the handler can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onStockEvent(@NotNull StockPosition event){
        Intrinsics.checkParameterIsNotNull(event, "event");
        // A null stock is dropped before normalization, and events with position 7 are dropped
        // after it. Only a held HK index whose name equals the normalized stock's name is
        // refreshed; a US index fragment never reacts here.
        if (event.stock == null) return;
        Stock stock = IndexMarketAlias.Companion.normalize(event.stock);
        if (event.position == 7) return;
        if (hkIndex != null && stock != null && TextUtils.equals(stock.name, hkIndex.name)) {
            // The converted index replaces the held one so later resumes redraw the newest values;
            // a null conversion throws instead of redrawing.
            hkIndex = StockUtils.stockToHkIndex(stock);
            if (hkIndex == null) {
                Intrinsics.throwNpe();
            }
            showHkIndex(hkIndex);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onUsIndexEvent(@NotNull USIndexHolder usindexEvent){
        Intrinsics.checkParameterIsNotNull(usindexEvent, "usindexEvent");
        // Ignored when either index is null, so a fragment holding an HK index never reacts.
        if (usindexEvent.usIndex == null || usIndex == null) return;
        if (StringsKt.equals(usIndex.code, usindexEvent.usIndex.code, true)){
            if (usIndex != null) {
                // Only the date is copied into the held index, and the redraw uses the event's
                // object. The held usIndex therefore keeps its older price fields, and the next
                // onResume redraws from those.
                usIndex.date = usindexEvent.usIndex.date;
            }
            Intrinsics.checkExpressionValueIsNotNull(usindexEvent.usIndex, "usindexEvent.usIndex");
            showUsIndex(usindexEvent.usIndex);
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Arguments are required; a fragment created without them throws here. Both keys are read,
        // and the key that was never put yields null.
        Bundle arguments = getArguments();
        if (arguments == null) {
            Intrinsics.throwNpe();
        }
        hkIndex = arguments.getParcelable(hkIndexKey);
        arguments = getArguments();
        if (arguments == null) {
            Intrinsics.throwNpe();
        }
        usIndex = arguments.getParcelable(usIndexKey);

        MarketBadgePopup badgePanel = getBadgePanel();
        if (badgePanel == null) {
            Intrinsics.throwNpe();
        }
        ExchangeTag[] exchangeTagArray = new ExchangeTag[1];
        ExchangeTag.Companion companion = ExchangeTag.Companion;
        Parcelable authParcelable = (Parcelable) (hkIndex != null ? hkIndex : usIndex);
        exchangeTagArray[0] = companion.fromObject(authParcelable);
        badgePanel.setBadgeItems(Lists.newArrayList(exchangeTagArray));
    }

    /**
     * Maps view ids to looked-up views so repeated lookups of the same id skip the tree search;
     * showContent empties it.
     */
    private HashMap viewCache;

    /**
     * Returns the cached view when there is one; otherwise it searches the root view and caches
     * the result. Before the view exists, getView is null and null is returned without caching. A
     * cached null reads the same as a miss, so a missing id is searched again on every call.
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
     * Only clears the view cache. It runs from onDestroyView so that views from a destroyed
     * hierarchy are not handed out after the view is recreated.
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

    /**
     * Each factory puts exactly one index under its key, so the other field reads back null in
     * onViewCreated.
     */
    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final String getHkKey() {
            return HKUSPanKouFragment.getHkIndexKey();
        }

        @NotNull
        public final String getUsKey() {
            return HKUSPanKouFragment.getUsIndexKey();
        }

        @NotNull
        public final HKUSPanKouFragment newUsInstance(@Nullable USIndex usIndex) {
            HKUSPanKouFragment fragment = new HKUSPanKouFragment();
            Bundle args = new Bundle();
            args.putParcelable(getUsKey(), usIndex);
            fragment.setArguments(args);
            return fragment;
        }

        @NotNull
        public final HKUSPanKouFragment newHkInstance(@Nullable HKIndex hkIndex) {
            HKUSPanKouFragment fragment = new HKUSPanKouFragment();
            Bundle args = new Bundle();
            args.putParcelable(getHkKey(), hkIndex);
            fragment.setArguments(args);
            return fragment;
        }
    }

    static {
        // The companion is created here before its field declaration below, and both keys are
        // reassigned to the values they already hold.
        companion = new Companion();
        hkIndexKey = "key_hkindex";
        usIndexKey = "key_usindex";
    }

    public static final Companion companion;
}
