/*
 * Shows the quote panel for one instrument passed in the fragment arguments. It displays price,
 * change, open, previous close, volume, high and low, and, when the instrument has detail data,
 * the contract unit, price unit and per-hand text. onViewCreated reads the Stock from the
 * arguments and replaces it with the application's merged Stock when one is returned. onResume
 * renders the panel through refreshQuote and registers for StockPosition events, which re-render
 * it from the stored Stock while the fragment stays resumed; onPause unregisters. Views are looked
 * up through findCachedView, whose map is cleared when the view is destroyed.
 */
package com.soltetec.newstar.module.quote.detail.pankou;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorneza.StockFormatter;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.provider.event.StockPosition;
import com.soltetec.newstar.provider.framework.NBBaseFragment;
import com.soltetec.newstar.provider.framework.NBRxPresenter;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * QZ盘口数据界面
 */

@Metadata
public final class QZPankouFragment extends NBBaseFragment<NBRxPresenter<?, ?>> {
    @NotNull
    private static String argStock = "stock";

    /**
     * Instrument shown by the panel; it stays null until onViewCreated runs, and while it is null
     * refreshQuote draws nothing.
     */
    private Stock stock;
    /**
     * Map from view id to View, created lazily by findCachedView and emptied in onDestroyView.
     */
    private HashMap viewCache;


    public static final String getArgStock() {
        return argStock;
    }

    private final void refreshQuote() {
        Stock quotation = stock;
        if (quotation == null) return;

        // One theme color, taken from the stock's color resource, is applied to price, change and
        // change percent. Open, high and low each get their own color, while previous close and
        // volume keep the color set in the layout.
        int quoteColor = getThemeColor(StockFormatter.getStockColorRes(NBApplication.getInstance(),quotation));
        //现价
        TextView tv_current_price = (TextView) findCachedView(R.id.tv_current_price);
        Intrinsics.checkExpressionValueIsNotNull(tv_current_price, "tv_current_price");
        tv_current_price.setText(StockFormatter.getLastPriceDefaultText(quotation));
        ((TextView) findCachedView(R.id.tv_current_price)).setTextColor(quoteColor);
        //涨跌
        TextView tv_change = (TextView) findCachedView(R.id.tv_change);
        Intrinsics.checkExpressionValueIsNotNull(tv_change, "tv_change");
        tv_change.setText(StockFormatter.getChangeDefaultText(quotation));
        ((TextView) findCachedView(R.id.tv_change)).setTextColor(quoteColor);
        //涨跌幅
        TextView tv_change_percent = (TextView) findCachedView(R.id.tv_change_percent);
        Intrinsics.checkExpressionValueIsNotNull(tv_change_percent, "tv_change_percent");
        tv_change_percent.setText(StockFormatter.getChangePercentDefaultText(quotation));
        ((TextView) findCachedView(R.id.tv_change_percent)).setTextColor(quoteColor);
        //今开
        TextView tv_jk = (TextView) findCachedView(R.id.tv_jk);
        Intrinsics.checkExpressionValueIsNotNull(tv_jk, "tv_jk");
        tv_jk.setText(StockFormatter.getOpenPriceDefaultText(quotation));
        ((TextView) findCachedView(R.id.tv_jk)).setTextColor(getThemeColor(StockFormatter.getOpenColorRes(NBApplication.getInstance(),quotation)));
        //昨收
        TextView tv_zs = (TextView) findCachedView(R.id.tv_zs);
        Intrinsics.checkExpressionValueIsNotNull(tv_zs, "tv_zs");
        tv_zs.setText(StockFormatter.getPreClosePriceDefaultText(quotation));
        //成交量
        TextView tv_cjl = (TextView) findCachedView(R.id.tv_cjl);
        Intrinsics.checkExpressionValueIsNotNull(tv_cjl, "tv_cjl");
        tv_cjl.setText(StockFormatter.getVolumeText(quotation,1,false));
        //最高
        TextView tv_zuigao = (TextView) findCachedView(R.id.tv_zuigao);
        Intrinsics.checkExpressionValueIsNotNull(tv_zuigao, "tv_zuigao");
        tv_zuigao.setText(StockFormatter.getHighPriceDefaultText(quotation));
        ((TextView) findCachedView(R.id.tv_zuigao)).setTextColor(getThemeColor(StockFormatter.getHighColorRes(NBApplication.getInstance(),quotation)));
        //最低
        TextView tv_zuidi = (TextView) findCachedView(R.id.tv_zuidi);
        Intrinsics.checkExpressionValueIsNotNull(tv_zuidi, "tv_zuidi");
        tv_zuidi.setText(StockFormatter.getLowPriceDefaultText(quotation));
        ((TextView) findCachedView(R.id.tv_zuidi)).setTextColor(getThemeColor(StockFormatter.getLowColorRes(NBApplication.getInstance(),quotation)));

        // All steps below need stockDetail. When it is absent, the unit and per-hand views keep
        // whatever they showed before.
        if(quotation.stockDetail == null) return;

        // Market names are compared ignoring case. HK, HKEX, HKSE and FHSI give Hong Kong dollars
        // per point; COMEX gives ounces with a US dollar per ounce price unit; any other market,
        // including null, gives US dollars per point. For example, a contractUnit of 50 on HKEX
        // shows "50港元/点" with the price unit "点".
        if(StringsKt.equals("HK", quotation.market, true) || StringsKt.equals("HKEX", quotation.market, true) || StringsKt.equals("HKSE", quotation.market, true) || StringsKt.equals("FHSI", quotation.market, true)) {
            TextView tv_contract_unit = (TextView) findCachedView(R.id.tv_contract_unit);
            Intrinsics.checkExpressionValueIsNotNull(tv_contract_unit, "tv_contract_unit");
            tv_contract_unit.setText(quotation.stockDetail.contractUnit + "港元/点");

            TextView tv_cur_price_unit = (TextView) findCachedView(R.id.tv_cur_price_unit);
            Intrinsics.checkExpressionValueIsNotNull(tv_cur_price_unit, "tv_cur_price_unit");
            tv_cur_price_unit.setText("点");
        } else if(StringsKt.equals(quotation.market, "COMEX", true)) {
            TextView tv_cur_price_unit = (TextView) findCachedView(R.id.tv_contract_unit);
            Intrinsics.checkExpressionValueIsNotNull(tv_cur_price_unit, "tv_contract_unit");
            tv_cur_price_unit.setText(quotation.stockDetail.contractUnit + "盎司");

            tv_cur_price_unit = (TextView) findCachedView(R.id.tv_cur_price_unit);
            Intrinsics.checkExpressionValueIsNotNull(tv_cur_price_unit, "tv_cur_price_unit");
            tv_cur_price_unit.setText("美元/盎司");
        } else {
            TextView tv_cur_price_unit = (TextView) findCachedView(R.id.tv_contract_unit);
            Intrinsics.checkExpressionValueIsNotNull(tv_cur_price_unit, "tv_contract_unit");
            tv_cur_price_unit.setText(quotation.stockDetail.contractUnit + "美元/点");

            tv_cur_price_unit = (TextView) findCachedView(R.id.tv_cur_price_unit);
            Intrinsics.checkExpressionValueIsNotNull(tv_cur_price_unit, "tv_cur_price_unit");
            tv_cur_price_unit.setText("点");
        }

        //参考单位
        TextView tv_perhand = (TextView) findCachedView(R.id.tv_perhand);
        Intrinsics.checkExpressionValueIsNotNull(tv_perhand, "tv_perhand");
        // Per-hand text is shown as stored in stockDetail, with no formatting.
        tv_perhand.setText(quotation.stockDetail.perHand);
    }

    /**
     * Returns the cached view for the id; on a miss it searches the fragment's root view and
     * caches the result. Before the root view exists it returns null without caching, so a later
     * call can still succeed. A search that finds nothing stores null, which reads back as a miss,
     * so that id is looked up again on the next call.
     */
    public View findCachedView(int i) {
        if (viewCache == null) viewCache = new HashMap();
        View cached = (View) viewCache.get(i);
        if (cached == null) {
            View root = getView();
            if (root == null) return null;

            cached = root.findViewById(i);
            viewCache.put(i, cached);
        }
        return cached;
    }

    public void showContent() {
        // Only empties the view cache. onDestroyView calls it so that views from a destroyed
        // layout are not handed out after the view is recreated.
        if (viewCache != null) viewCache.clear();
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_pankou_qz, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        showContent();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so events arrive only while the fragment is
        // resumed and the fragment is never registered twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The panel is rendered before registering, so the first render does not wait for an
        // event.
        refreshQuote();
        EventBus.getDefault().register(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onStockEvent(@NotNull StockPosition event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Events with position 7 are ignored. Other events trigger a refresh only when their
        // market code matches this stock's, and TextUtils.equals also counts two null codes as a
        // match.
        if (event.position != 7 && stock != null && event.stock != null) {
            Stock eventStock = event.stock;
            Intrinsics.checkExpressionValueIsNotNull(eventStock, "event.stock");
            if (TextUtils.equals(eventStock.getMarketCode(), (stock != null ? stock.getMarketCode() : null))) {
                refreshQuote();
            }
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            // A fragment created without arguments throws here.
            Intrinsics.throwNpe();
        }

        stock = bundle.getParcelable(argStock);
        // When mergeStockInfo returns null, the parcelled copy from the arguments is kept.
        Stock newStock = NBApplication.getInstance().mergeStockInfo(stock);
        if(newStock != null) stock = newStock;
    }


    @Metadata
    public static final class Companion {
        @NotNull
        public final QZPankouFragment newInstance(@NotNull Stock stock) {
            Intrinsics.checkParameterIsNotNull(stock, "stock");
            QZPankouFragment fragment = new QZPankouFragment();
            Bundle data = new Bundle();
            String argKey = getArgKey();
            data.putParcelable(argKey, stock);
            fragment.setArguments(data);
            return fragment;
        }

        @NotNull
        public final String getArgKey() {
            return QZPankouFragment.getArgStock();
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
