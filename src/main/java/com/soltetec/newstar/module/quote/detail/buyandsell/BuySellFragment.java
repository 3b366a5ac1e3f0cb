/*
 * Shows a stock's buy and sell quote depth lists, a buy-versus-sell volume bar and, for
 * isHkExchange stocks only, a pair of broker lists, all fed by socket quote subscriptions.
 * onViewCreated reads the Stock from the arguments, then builds the depth views and the broker
 * section. onVisible registers with EventBus and opens the subscriptions; onInvisible disposes
 * them and unregisters. MmpInfo and BrokerInfo events that match the stock's market code are kept
 * in the mmp and broker fields, and delayed Runnables push them to the adapters at most once per
 * second. Two popups let the user pick how many rows each section shows, which resizes the
 * adapters and re-subscribes.
 */
package com.soltetec.newstar.module.quote.detail.buyandsell;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortevio.appframework.LazyPresenter;
import com.lorneza.data.Broker;
import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.QuoteRequests;
import com.lorneza.socketprovider.RequestHandle;
import com.google.common.base.Strings;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.GGTQuotationFragment;
import com.soltetec.newstar.module.quote.quote.quotelist.widget.HorizontalPercentView;
import com.soltetec.newstar.provider.event.StockPosition;
import com.soltetec.newstar.provider.event.BrokerInfo;
import com.soltetec.newstar.provider.event.MmpInfo;
import com.soltetec.newstar.provider.framework.NBLazyFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.skin.IThemeResource;
import com.sina.ggt.skin.SkinTheme;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BuySellFragment extends NBLazyFragment<LazyPresenter<?, ?>> {
    /**
     * Created lazily by findCachedView. It maps boxed view ids to views of the current view
     * hierarchy and is emptied in onDestroyView.
     */
    private HashMap viewCache;

    @NotNull
    public static final BuySellFragment.Companion companion = new BuySellFragment.Companion();

    /**
     * Key under which Companion.newInstance stores the stock in the arguments bundle.
     */
    @NotNull
    public static String ARG_STOCK = "stock";

    /**
     * Starts with a placeholder Stock that onViewCreated replaces, and a depth of 5 rows for both
     * sections. The four adapters and the two update tasks are created once here and reused. The
     * tasks read stock, mmp and broker through BuySellFragment.this when they run, so they always
     * use the latest snapshot, not the one present when they were posted.
     */
    public BuySellFragment() {
        this.stock = new Stock();
        this.level = 5;
        this.buyAdapter = new BuySellAdapter(this, true);
        this.sellAdapter = new BuySellAdapter(this, false);
        this.economicsLevel = 5;
        this.buyEconomicsAdapter = new BrokerAdapter(this);
        this.sellEconomicsAdapter = new BrokerAdapter(this);
        // Handler() binds to the looper of the thread that constructs the fragment, and both
        // update tasks are posted to it.
        this.handler = new Handler();
        this.mmpUpdateTask = new Runnable() {
            @Override
            public final void run() {
                // preClosePrice is read at run time, so a statistics update from onStockEvnent
                // that lands between posting and running is picked up. onMmpEvent only schedules
                // this task when preClosePrice is above zero.
                BuySellFragment.this.getBuyAdapter().setBasePrice(BuySellFragment.this.getStock().statistics.preClosePrice);
                BuySellFragment.this.getSellAdapter().setBasePrice(BuySellFragment.this.getStock().statistics.preClosePrice);
                BuySellAdapter buyList = BuySellFragment.this.getBuyAdapter();
                Mmp buyMmp = BuySellFragment.this.mmp;
                // Passes null when no snapshot has arrived yet.
                buyList.setDataList(buyMmp != null ? buyMmp.buyDatas : null);
                BuySellAdapter sellList = BuySellFragment.this.getSellAdapter();
                Mmp sellMmp = BuySellFragment.this.mmp;
                sellList.setDataList(sellMmp != null ? sellMmp.sellDatas : null);
                // Cleared here so the next matching event posts a new refresh. Until now
                // scheduleMmpUpdate ignored events, which only replaced the mmp snapshot that this
                // run has just shown.
                BuySellFragment.this.mmpUpdatePending = false;
                BuySellFragment.this.updatePercentView(BuySellFragment.this.mmp);
            }
        };
        this.brokerUpdateTask = new Runnable() {
            @Override
            public final void run() {
                // Mirrors mmpUpdateTask for the broker lists, with no base price and no percent
                // bar.
                BrokerAdapter buyBrokers = BuySellFragment.this.getBuyEconomicsAdapter();
                Broker buyBroker = BuySellFragment.this.broker;
                buyBrokers.setBrokers(buyBroker != null ? buyBroker.buyDatas : null);
                BrokerAdapter sellBrokers = BuySellFragment.this.getSellEconomicsAdapter();
                Broker sellBroker = BuySellFragment.this.broker;
                sellBrokers.setBrokers(sellBroker != null ? sellBroker.sellDatas : null);
                // Lets scheduleBrokerUpdate post again for the next event.
                BuySellFragment.this.brokerUpdatePending = false;
            }
        };
    }

    @NotNull
    public final Stock getStock() {
        return this.stock;
    }

    public final int getLevel() {
        return this.level;
    }

    @NotNull
    public final BuySellAdapter getBuyAdapter() {
        return this.buyAdapter;
    }

    @NotNull
    public final BuySellAdapter getSellAdapter() {
        return this.sellAdapter;
    }

    public final int getEconomicsLevel() {
        return this.economicsLevel;
    }

    @NotNull
    public final BrokerAdapter getBuyEconomicsAdapter() {
        return this.buyEconomicsAdapter;
    }

    @NotNull
    public final BrokerAdapter getSellEconomicsAdapter() {
        return this.sellEconomicsAdapter;
    }

    @Nullable
    public final LinearLayoutManager getBuyEconomicsLayoutManager() {
        return this.buyEconomicsLayoutManager;
    }

    @Nullable
    public final LinearLayoutManager getSellEconomicsLayoutManager() {
        return this.sellEconomicsLayoutManager;
    }

    @Nullable
    public final GridLayoutManager getBuyEconomicsGridManager() {
        return this.buyEconomicsGridManager;
    }

    @Nullable
    public final GridLayoutManager getSellEconomicsGridManager() {
        return this.sellEconomicsGridManager;
    }

    /**
     * Only updates the field. Callers must also resize the adapters and update the switch icon, as
     * the popup handlers do.
     */
    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setEconomicsLevel(int economicsLevel) {
        this.economicsLevel = economicsLevel;
    }

    /**
     * Looks the view up in the current root once, then serves it from viewCache. Returns null when
     * the fragment has no view yet or after its view is destroyed. An id with no matching view
     * caches null, which the null check treats as a miss, so that id is looked up again on the
     * next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Inflates without attaching, because the fragment machinery adds the returned view to the
     * container.
     */
    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buy_sell, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        // The Stock from the arguments replaces the constructor's placeholder before the init
        // calls, because both read its exchange flags. initEconomicsSection also sets
        // economicsVisible, which subscribeEconomics checks.
        super.onViewCreated(view, bundle);
        Bundle arguments = this.getArguments();
        Parcelable parcelable = arguments.getParcelable(GGTQuotationFragment.KEY_STOCK);
        this.stock = (Stock) parcelable;
        this.initBuySellViews();
        this.initEconomicsSection();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onThemeUpdate(@Nullable SkinTheme theme) {
        // Rebinding all four adapters lets their rows pick up the new theme. The switch icons get
        // their drawable levels set again from level and economicsLevel, so each keeps matching
        // the current depth.
        super.onThemeUpdate(theme);
        this.buyAdapter.notifyDataSetChanged();
        this.sellAdapter.notifyDataSetChanged();
        this.buyEconomicsAdapter.notifyDataSetChanged();
        this.sellEconomicsAdapter.notifyDataSetChanged();
        ImageView buySwitch = (ImageView) this.findCachedView(R.id.iv_buy_switch_sell);
        buySwitch.getDrawable().setLevel(this.level);
        ImageView economicsSwitch = (ImageView) this.findCachedView(R.id.iv_buy_sell_switch_economics);
        economicsSwitch.getDrawable().setLevel(this.economicsLevel);
    }

    @Override
    public void onDestroyView() {
        // The cache is cleared because its views belong to the destroyed hierarchy. A later
        // onCreateView inflates new views, and stale entries would point the code at detached
        // ones.
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    protected void onVisible() {
        // Must alternate with onInvisible. EventBus rejects a second register of the same
        // subscriber, and unregister here is what stops the event handlers.
        EventBus.getDefault().register(this);
        // Both handles are recreated on every visibility change. Each subscribe method disposes
        // any handle it still holds before opening a new one.
        this.subscribeStock();
        this.subscribeEconomics();
    }

    @Override
    protected void onInvisible() {
        // Both quote subscriptions are disposed before unregistering. They are re-created in
        // onVisible.
        super.onInvisible();
        // brokerSubscription stays null for stocks whose broker section is hidden, because
        // subscribeEconomics returns early for them.
        if (this.brokerSubscription != null) {
            this.brokerSubscription.dispose();
        }

        if (this.mmpSubscription != null) {
            this.mmpSubscription.dispose();
        }

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public final void onBrokerEvent(@NotNull BrokerInfo event) {
        // Drops events for other stocks and events with no broker payload. A matching event only
        // replaces the snapshot and leaves the adapters to brokerUpdateTask, so a burst of events
        // costs one refresh.
        if (!Strings.isNullOrEmpty(event.code) && event.broker != null && TextUtils.equals(event.code, this.stock.getMarketCode())) {
            this.broker = event.broker;
            this.scheduleBrokerUpdate();
        }
    }

    @Subscribe
    public final void onMmpEvent(@NotNull MmpInfo event) {
        // Besides matching the stock, the event is dropped until the stock has statistics with a
        // positive preClosePrice. mmpUpdateTask hands that price to the adapters as their base
        // price.
        if (!Strings.isNullOrEmpty(event.code) && event.mmp != null && TextUtils.equals(event.code, this.stock.getMarketCode()) && this.stock.statistics != null && this.stock.statistics.preClosePrice > 0) {
            this.mmp = event.mmp;
            this.scheduleMmpUpdate();
        }
    }

    @Subscribe
    public final void onStockEvnent(@NotNull StockPosition event) {
        // Only the statistics object is replaced; the rest of the held Stock stays as loaded from
        // the arguments. An update whose preClosePrice is zero or negative is ignored, so once a
        // positive price is in place, later updates keep it positive.
        if (event.stock != null && this.stock != null && event.stock != null) {
            if (TextUtils.equals(event.stock.getMarketCode(), this.stock.getMarketCode()) && event.stock.statistics != null && event.stock.statistics.preClosePrice > 0) {
                this.stock.statistics = event.stock.statistics;
            }
        }
    }

    private final void initBuySellViews() {
        // The popup layout is inflated once with no parent and reused by every popup that
        // showBuyLevelPopup opens. The two headers get the 1-row texts when isUsExchange or
        // isFuExchange holds, and the 5-row texts otherwise.
        this.buyPopupView = ViewGroup.inflate(this.getContext(), R.layout.item_buy_sell_pop, null);
        ((TextView) this.findCachedView(R.id.tv_buy))
                .setText(!this.stock.isUsExchange() && !this.stock.isFuExchange() ? R.string.trade_place_buy_mmp_5
                : R.string.trade_place_buy_mmp_1);
        ((TextView) this.findCachedView(R.id.tv_sell))
                .setText(!this.stock.isUsExchange() && !this.stock.isFuExchange() ? R.string.trade_place_sell_mmp_5
                : R.string.trade_place_sell_mmp_1);
        ImageView buySwitch = (ImageView) this.findCachedView(R.id.iv_buy_switch_sell);
        // The switch is shown only when isUsExchange, isHsExchange and isFuExchange are all false.
        // INVISIBLE rather than GONE keeps its space in the layout.
        buySwitch.setVisibility(!this.stock.isUsExchange() && !this.stock.isHsExchange() && !this.stock.isFuExchange() ? View.VISIBLE : View.INVISIBLE);
        // Uses the same rule as the headers. A stock with isFuExchange true starts at 1 row, and
        // one with none of these flags starts at 5.
        this.level = !this.stock.isUsExchange() && !this.stock.isFuExchange() ? 5 : 1;
        buySwitch = (ImageView) this.findCachedView(R.id.iv_buy_switch_sell);
        // Records the starting depth on the switch. The drawable level set next mirrors the same
        // value.
        buySwitch.setTag(this.level);
        buySwitch = (ImageView) this.findCachedView(R.id.iv_buy_switch_sell);
        buySwitch.getDrawable().setLevel(this.level);
        buySwitch = (ImageView) this.findCachedView(R.id.iv_buy_switch_sell);
        buySwitch.setSelected(true);
        ((ImageView) this.findCachedView(R.id.iv_buy_switch_sell)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                // Opens the depth popup only when neither isUsExchange nor isHsExchange holds, and
                // the click is reported to the analytics helper either way. The switch's width is
                // passed on and becomes the popup's width.
                if (!BuySellFragment.this.getStock().isUsExchange() && !BuySellFragment.this.getStock().isHsExchange()) {
                    ImageView anchor = (ImageView) BuySellFragment.this.findCachedView(R.id.iv_buy_switch_sell);
                    BuySellFragment.this.showBuyLevelPopup(anchor.getWidth());
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Both lists start with level rows and the stock's decimal digits. Buy rows go in rc_buy
        // and sell rows in rc_sell, each with a vertical LinearLayoutManager.
        int decimalDigits = this.stock.getDecimalDigits();
        this.buyAdapter.setItemCount(this.level);
        this.buyAdapter.setDecimalPlaces(decimalDigits);
        RecyclerView list = (RecyclerView) this.findCachedView(R.id.rc_buy);
        list.setAdapter((RecyclerView.Adapter) this.buyAdapter);
        list = (RecyclerView) this.findCachedView(R.id.rc_buy);
        list.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.sellAdapter.setItemCount(this.level);
        this.sellAdapter.setDecimalPlaces(decimalDigits);
        list = (RecyclerView) this.findCachedView(R.id.rc_sell);
        list.setAdapter((RecyclerView.Adapter) this.sellAdapter);
        list = (RecyclerView) this.findCachedView(R.id.rc_sell);
        list.setLayoutManager(new LinearLayoutManager(this.getContext()));
    }

    private final void initEconomicsSection() {
        // The broker section exists only when isHkExchange holds. Only then are its views built
        // and economicsVisible set, and subscribeEconomics needs that flag before it opens a
        // broker subscription. Otherwise the container is GONE and the layout managers stay null.
        ConstraintLayout container = (ConstraintLayout) this.findCachedView(R.id.cl_economics_container);
        int visibility = View.VISIBLE;
        if (this.stock.isHkExchange()) {
            this.initEconomicsViews();
            this.economicsVisible = true;
        } else {
            this.economicsVisible = false;
            visibility = View.GONE;
        }
        container.setVisibility(visibility);
    }

    private final void initEconomicsViews() {
        ImageView economicsSwitch = (ImageView) this.findCachedView(R.id.iv_buy_sell_switch_economics);
        // economicsLevel starts at 5, so this tags the switch at 5, sets its drawable level to 5
        // and selects it.
        economicsSwitch.setVisibility(!this.stock.isUsExchange() ? View.VISIBLE : View.INVISIBLE);
        economicsSwitch = (ImageView) this.findCachedView(R.id.iv_buy_sell_switch_economics);
        economicsSwitch.setTag(this.economicsLevel);
        economicsSwitch = (ImageView) this.findCachedView(R.id.iv_buy_sell_switch_economics);
        economicsSwitch.getDrawable().setLevel(this.economicsLevel);
        economicsSwitch = (ImageView) this.findCachedView(R.id.iv_buy_sell_switch_economics);
        economicsSwitch.setSelected(true);
        ((ImageView) this.findCachedView(R.id.iv_buy_sell_switch_economics)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                // Uses the same gate as the depth switch: no popup when isUsExchange or
                // isHsExchange holds.
                if (!BuySellFragment.this.getStock().isUsExchange() && !BuySellFragment.this.getStock().isHsExchange()) {
                    ImageView anchor = (ImageView) BuySellFragment.this.findCachedView(R.id.iv_buy_sell_switch_economics);
                    BuySellFragment.this.showEconomicsPopup(anchor.getWidth());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Both linear and grid managers are built up front so the popup handlers can swap them
        // without creating new ones. GridLayoutManager(context, 10, 0, false) is horizontal with
        // 10 spans. In horizontal orientation spans are rows, so 40 brokers fill 4 columns of 10.
        this.buyEconomicsLayoutManager = new LinearLayoutManager(this.getContext());
        this.sellEconomicsLayoutManager = new LinearLayoutManager(this.getContext());
        this.buyEconomicsGridManager = new GridLayoutManager(this.getContext(), 10, 0, false);
        this.sellEconomicsGridManager = new GridLayoutManager(this.getContext(), 10, 0, false);
        RecyclerView list = (RecyclerView) this.findCachedView(R.id.rc_buy_economics);
        list.setLayoutManager((RecyclerView.LayoutManager) this.buyEconomicsLayoutManager);
        list = (RecyclerView) this.findCachedView(R.id.rc_sell_economics);
        list.setLayoutManager((RecyclerView.LayoutManager) this.sellEconomicsLayoutManager);
        list = (RecyclerView) this.findCachedView(R.id.rc_buy_economics);
        list.setAdapter((RecyclerView.Adapter) this.buyEconomicsAdapter);
        // The lists start with the linear managers and economicsLevel rows, which is 5 brokers per
        // side.
        this.buyEconomicsAdapter.setItemCount(this.economicsLevel);
        list = (RecyclerView) this.findCachedView(R.id.rc_sell_economics);
        list.setAdapter((RecyclerView.Adapter) this.sellEconomicsAdapter);
        this.sellEconomicsAdapter.setItemCount(this.economicsLevel);
        // Inflated once and reused by every showEconomicsPopup call.
        this.economicsPopupView = ViewGroup.inflate(this.getContext(), R.layout.item_buy_sell_econimics_pop, null);
    }

    /**
     * Builds a new focusable PopupWindow around the shared buyPopupView on each call and rebinds
     * its three entries, so each listener dismisses the window just created. Each entry sets level
     * to 1, 5 or 10, updates the headers, the icon level and both adapters' row counts, then
     * re-subscribes through subscribeStock.
     */
    private final void showBuyLevelPopup(int wrapWidth) {
        ImageView buy1 = null;
        // A missing popup view or entry leaves that entry without a listener.
        if (this.buyPopupView != null) {
            buy1 = (ImageView) this.buyPopupView.findViewById(R.id.iv_pop_tag_1);
        }
        ImageView buy5 = null;
        if (this.buyPopupView != null) {
            buy5 = (ImageView) this.buyPopupView.findViewById(R.id.iv_pop_tag_5);
        }
        ImageView buy10 = null;
        if (this.buyPopupView != null) {
            buy10 = (ImageView) this.buyPopupView.findViewById(R.id.iv_pop_tag_10);
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The width is then replaced by the anchor's
        // width so the popup lines up under the switch. A background drawable is set so the
        // focusable window can be dismissed by touching outside it.
        PopupWindow popup = new PopupWindow(this.buyPopupView, -1, -2, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setWidth(wrapWidth);

        if (buy1 != null) {
            buy1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    popup.dismiss();
                    // setLevel comes first because the adapter counts below read getLevel().
                    BuySellFragment.this.setLevel(1);
                    ((TextView) BuySellFragment.this.findCachedView(R.id.tv_buy)).setText(R.string.trade_place_buy_mmp_1);
                    ((TextView) BuySellFragment.this.findCachedView(R.id.tv_sell)).setText(R.string.trade_place_sell_mmp_1);

                    ImageView buySwitch = (ImageView) BuySellFragment.this.findCachedView(R.id.iv_buy_switch_sell);
                    buySwitch.getDrawable().setLevel(1);
                    BuySellFragment.this.getBuyAdapter().setItemCount(BuySellFragment.this.getLevel());
                    BuySellFragment.this.getSellAdapter().setItemCount(BuySellFragment.this.getLevel());
                    // notifyDataSetChanged rebinds every row because the row count has changed.
                    // subscribeStock then replaces the live depth subscription.
                    BuySellFragment.this.getBuyAdapter().notifyDataSetChanged();
                    BuySellFragment.this.getSellAdapter().notifyDataSetChanged();
                    BuySellFragment.this.subscribeStock();
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            });
        }

        if (buy5 != null) {
            buy5.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    popup.dismiss();
                    // Same steps as the 1-row entry, using 5 rows and the 5-row header texts.
                    BuySellFragment.this.setLevel(5);
                    ((TextView) BuySellFragment.this.findCachedView(R.id.tv_buy)).setText(R.string.trade_place_buy_mmp_5);
                    ((TextView) BuySellFragment.this.findCachedView(R.id.tv_sell)).setText(R.string.trade_place_sell_mmp_5);

                    ImageView buySwitch = (ImageView) BuySellFragment.this.findCachedView(R.id.iv_buy_switch_sell);
                    buySwitch.getDrawable().setLevel(5);
                    BuySellFragment.this.getBuyAdapter().setItemCount(BuySellFragment.this.getLevel());
                    BuySellFragment.this.getSellAdapter().setItemCount(BuySellFragment.this.getLevel());
                    BuySellFragment.this.getBuyAdapter().notifyDataSetChanged();
                    BuySellFragment.this.getSellAdapter().notifyDataSetChanged();
                    BuySellFragment.this.subscribeStock();
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            });
        }

        if (buy10 != null) {
            buy10.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    popup.dismiss();
                    // The deepest choice: 10 rows per side, with the 10-row header texts.
                    BuySellFragment.this.setLevel(10);
                    ((TextView) BuySellFragment.this.findCachedView(R.id.tv_buy)).setText(R.string.trade_place_buy_mmp_10);
                    ((TextView) BuySellFragment.this.findCachedView(R.id.tv_sell)).setText(R.string.trade_place_sell_mmp_10);

                    ImageView buySwitch = (ImageView) BuySellFragment.this.findCachedView(R.id.iv_buy_switch_sell);
                    buySwitch.getDrawable().setLevel(10);
                    BuySellFragment.this.getBuyAdapter().setItemCount(BuySellFragment.this.getLevel());
                    BuySellFragment.this.getSellAdapter().setItemCount(BuySellFragment.this.getLevel());
                    BuySellFragment.this.getBuyAdapter().notifyDataSetChanged();
                    BuySellFragment.this.getSellAdapter().notifyDataSetChanged();
                    BuySellFragment.this.subscribeStock();
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            });
        }

        // showAsDropDown places the popup's top-left corner at the switch's bottom-left with no
        // offset.
        popup.showAsDropDown((ImageView) this.findCachedView(R.id.iv_buy_switch_sell), 0, 0);
    }

    /**
     * As in showBuyLevelPopup, a fresh PopupWindow wraps the shared economicsPopupView on each
     * call. item1 to item4 hold the entries tagged 5, 10, 40 and 41. The first three show that
     * many brokers in linear lists, and 41 switches to the grid managers.
     */
    private final void showEconomicsPopup(int wrapWidth) {
        ImageView item1 = null;
        if (this.economicsPopupView != null) {
            item1 = (ImageView) this.economicsPopupView.findViewById(R.id.iv_pop_tag_5);
        }
        ImageView item2 = null;
        if (this.economicsPopupView != null) {
            item2 = (ImageView) this.economicsPopupView.findViewById(R.id.iv_pop_tag_10);
        }
        ImageView item3 = null;
        if (this.economicsPopupView != null) {
            item3 = (ImageView) this.economicsPopupView.findViewById(R.id.iv_pop_tag_40);
        }
        ImageView item4 = null;
        if (this.economicsPopupView != null) {
            item4 = (ImageView) this.economicsPopupView.findViewById(R.id.iv_pop_tag_41);
        }

        PopupWindow popup = new PopupWindow(this.economicsPopupView, -1, -2, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setWidth(wrapWidth);
        if (item1 != null) {
            item1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    popup.dismiss();
                    BuySellFragment.this.setEconomicsLevel(5);
                    ImageView economicsSwitch = (ImageView) BuySellFragment.this.findCachedView(R.id.iv_buy_sell_switch_economics);
                    economicsSwitch.getDrawable().setLevel(5);
                    // Sell mode is turned off and the linear managers are restored, which undoes
                    // an earlier 41 choice. The row count equals economicsLevel.
                    BuySellFragment.this.getBuyEconomicsAdapter().setSellMode(false);
                    BuySellFragment.this.getSellEconomicsAdapter().setSellMode(false);
                    RecyclerView list = (RecyclerView) BuySellFragment.this.findCachedView(R.id.rc_buy_economics);
                    list.setLayoutManager((RecyclerView.LayoutManager) BuySellFragment.this.getBuyEconomicsLayoutManager());
                    list = (RecyclerView) BuySellFragment.this.findCachedView(R.id.rc_sell_economics);
                    list.setLayoutManager((RecyclerView.LayoutManager) BuySellFragment.this.getSellEconomicsLayoutManager());
                    BuySellFragment.this.getBuyEconomicsAdapter().setItemCount(BuySellFragment.this.getEconomicsLevel());
                    BuySellFragment.this.getSellEconomicsAdapter().setItemCount(BuySellFragment.this.getEconomicsLevel());
                    BuySellFragment.this.getBuyEconomicsAdapter().notifyDataSetChanged();
                    BuySellFragment.this.getSellEconomicsAdapter().notifyDataSetChanged();
                    BuySellFragment.this.subscribeEconomics();
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            });
        }

        if (item2 != null) {
            item2.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    popup.dismiss();
                    BuySellFragment.this.setEconomicsLevel(10);
                    ImageView economicsSwitch = (ImageView) BuySellFragment.this.findCachedView(R.id.iv_buy_sell_switch_economics);
                    economicsSwitch.getDrawable().setLevel(10);
                    BuySellFragment.this.getBuyEconomicsAdapter().setSellMode(false);
                    BuySellFragment.this.getSellEconomicsAdapter().setSellMode(false);
                    RecyclerView list = (RecyclerView) BuySellFragment.this.findCachedView(R.id.rc_buy_economics);
                    list.setLayoutManager((RecyclerView.LayoutManager) BuySellFragment.this.getBuyEconomicsLayoutManager());
                    list = (RecyclerView) BuySellFragment.this.findCachedView(R.id.rc_sell_economics);
                    list.setLayoutManager((RecyclerView.LayoutManager) BuySellFragment.this.getSellEconomicsLayoutManager());
                    BuySellFragment.this.getBuyEconomicsAdapter().setItemCount(BuySellFragment.this.getEconomicsLevel());
                    BuySellFragment.this.getSellEconomicsAdapter().setItemCount(BuySellFragment.this.getEconomicsLevel());
                    BuySellFragment.this.getBuyEconomicsAdapter().notifyDataSetChanged();
                    BuySellFragment.this.getSellEconomicsAdapter().notifyDataSetChanged();
                    BuySellFragment.this.subscribeEconomics();
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            });
        }

        if (item3 != null) {
            item3.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    popup.dismiss();
                    // Shows 40 brokers in linear lists. Unlike choice 41, this keeps the adapters
                    // out of sell mode.
                    BuySellFragment.this.setEconomicsLevel(40);
                    ImageView economicsSwitch = (ImageView) BuySellFragment.this.findCachedView(R.id.iv_buy_sell_switch_economics);
                    economicsSwitch.getDrawable().setLevel(40);
                    BuySellFragment.this.getBuyEconomicsAdapter().setSellMode(false);
                    BuySellFragment.this.getSellEconomicsAdapter().setSellMode(false);
                    RecyclerView list = (RecyclerView) BuySellFragment.this.findCachedView(R.id.rc_buy_economics);
                    list.setLayoutManager((RecyclerView.LayoutManager) BuySellFragment.this.getBuyEconomicsLayoutManager());
                    list = (RecyclerView) BuySellFragment.this.findCachedView(R.id.rc_sell_economics);
                    list.setLayoutManager((RecyclerView.LayoutManager) BuySellFragment.this.getSellEconomicsLayoutManager());
                    BuySellFragment.this.getBuyEconomicsAdapter().setItemCount(BuySellFragment.this.getEconomicsLevel());
                    BuySellFragment.this.getSellEconomicsAdapter().setItemCount(BuySellFragment.this.getEconomicsLevel());
                    BuySellFragment.this.getBuyEconomicsAdapter().notifyDataSetChanged();
                    BuySellFragment.this.getSellEconomicsAdapter().notifyDataSetChanged();
                    BuySellFragment.this.subscribeEconomics();
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            });
        }

        if (item4 != null) {
            // Level 41 lays the brokers out in grids of 40 items.
            item4.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(View it) {
                    popup.dismiss();
                    // 41 is stored as economicsLevel and as the icon's drawable level, but the
                    // adapters get 40 as their count. In this mode getEconomicsLevel therefore
                    // differs from the row count.
                    BuySellFragment.this.setEconomicsLevel(41);
                    ImageView economicsSwitch = (ImageView) BuySellFragment.this.findCachedView(R.id.iv_buy_sell_switch_economics);
                    economicsSwitch.getDrawable().setLevel(41);
                    // This is the only choice that turns sell mode on for both adapters.
                    BuySellFragment.this.getBuyEconomicsAdapter().setSellMode(true);
                    BuySellFragment.this.getSellEconomicsAdapter().setSellMode(true);
                    RecyclerView list = (RecyclerView) BuySellFragment.this.findCachedView(R.id.rc_buy_economics);
                    list.setLayoutManager((RecyclerView.LayoutManager) BuySellFragment.this.getBuyEconomicsGridManager());
                    list = (RecyclerView) BuySellFragment.this.findCachedView(R.id.rc_sell_economics);
                    list.setLayoutManager((RecyclerView.LayoutManager) BuySellFragment.this.getSellEconomicsGridManager());
                    BuySellFragment.this.getBuyEconomicsAdapter().setItemCount(40);
                    BuySellFragment.this.getSellEconomicsAdapter().setItemCount(40);
                    BuySellFragment.this.getBuyEconomicsAdapter().notifyDataSetChanged();
                    BuySellFragment.this.getSellEconomicsAdapter().notifyDataSetChanged();
                    BuySellFragment.this.subscribeEconomics();
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                }
            });
        }

        popup.showAsDropDown((ImageView) this.findCachedView(R.id.iv_buy_sell_switch_economics), 0, 0);
    }


    private final void subscribeStock() {
        // Disposing first keeps at most one depth subscription live. This runs on each onVisible
        // and after each depth choice.
        if (this.mmpSubscription != null) {
            this.mmpSubscription.dispose();
        }

        this.mmpSubscription = QuoteRequests.subscribeMmp(this.stock, true, null);
    }

    private final void subscribeEconomics() {
        // economicsVisible is false unless initEconomicsSection found an isHkExchange stock, so
        // otherwise no broker subscription is opened.
        if (!this.economicsVisible) {
            return;
        }
        if (this.brokerSubscription != null) {
            this.brokerSubscription.dispose();
        }

        this.brokerSubscription = QuoteRequests.subscribeBroker(this.stock, true, null);
    }

    // Coalesces incoming updates into one refresh per second.
    private final void scheduleMmpUpdate() {
        // Example: events at 0 ms, 300 ms and 800 ms post one task at 0 ms. It runs at 1000 ms and
        // shows the 800 ms snapshot. An event at 1200 ms then posts the next run for 2200 ms.
        if (!this.mmpUpdatePending) {
            this.handler.postDelayed(this.mmpUpdateTask, 1000L);
            this.mmpUpdatePending = true;
        }

    }

    private final void scheduleBrokerUpdate() {
        // Same one-per-second coalescing for broker snapshots. Its own flag keeps depth refreshes
        // and broker refreshes independent.
        if (!this.brokerUpdatePending) {
            this.handler.postDelayed(this.brokerUpdateTask, 1000L);
            this.brokerUpdatePending = true;
        }

    }

    private final void updatePercentView(Mmp mmp) {
        // The task fires a second after posting, when the fragment may have lost its activity or
        // its view, so nothing is drawn in that case.
        if (this.getActivity() != null && this.getView() != null) {
            List<Mmp.Data> buyDatas = mmp != null ? mmp.buyDatas : null;
            // Volumes are summed as floats on each side, so the share below comes from a float
            // division.
            float totalBuy = 0.0F;
            for (Mmp.Data data : buyDatas) {
                totalBuy += (float) data.volume;
            }

            List<Mmp.Data> sellDatas = mmp.sellDatas;
            float totalSell = 0.0F;
            for (Mmp.Data data : sellDatas) {
                totalSell += (float) data.volume;
            }

            float total = totalSell + totalBuy;
            HorizontalPercentView.LevelPercent levelPercent = new HorizontalPercentView.LevelPercent();
            // Example: buy volumes totalling 300 and sell volumes totalling 100 give a total of
            // 400, upPercent 0.75 and downPercent 0.25. With no volume on either side, the bar
            // splits 0.5 and 0.5. flatPercent is always zero, so up and down fill the bar.
            levelPercent.upPercent = total == 0.0F ? 0.5F : totalBuy / total;
            levelPercent.flatPercent = 0.0F;
            levelPercent.downPercent = total != 0.0F ? 1.0F - levelPercent.upPercent : 0.5F;
            ((HorizontalPercentView) this.findCachedView(R.id.percent_view)).setLevelPercent(levelPercent);
            TextView percentText = (TextView) this.findCachedView(R.id.tv_buy_per);
            // The buy label truncates toward zero, and the sell label is 100 minus it, so the two
            // labels always sum to 100. For example, upPercent 0.337 shows 33% and 67%. When the
            // total is 0, both show 50%.
            percentText.setText((String.valueOf((int) (levelPercent.upPercent * (float) 100)) + '%'));
            percentText = (TextView) this.findCachedView(R.id.tv_sell_per);
            percentText.setText((String.valueOf(100 - (int) (levelPercent.upPercent * (float) 100)) + '%'));
        }
    }

    /**
     * Placeholder until onViewCreated loads the arguments. Its statistics are later replaced by
     * onStockEvnent.
     */
    @NotNull
    private Stock stock;
    /**
     * Rows shown in each depth list: 1, 5 or 10.
     */
    private int level;
    @NotNull
    private final BuySellAdapter buyAdapter;
    @NotNull
    private final BuySellAdapter sellAdapter;
    /**
     * Latest accepted snapshots. Each matching event overwrites them, and the update tasks read
     * them when they run.
     */
    private Mmp mmp;
    private Broker broker;
    @Nullable
    private RequestHandle brokerSubscription;
    @Nullable
    private RequestHandle mmpSubscription;
    private final Handler handler;
    private final Runnable mmpUpdateTask;
    private final Runnable brokerUpdateTask;
    /**
     * True from the moment an update task is posted until it runs. The schedule methods set these
     * flags and the tasks clear them.
     */
    private boolean mmpUpdatePending;
    private boolean brokerUpdatePending;
    /**
     * Set once by initEconomicsSection, and read by subscribeEconomics.
     */
    private boolean economicsVisible;
    /**
     * One of 5, 10, 40 or 41. 41 selects the horizontal grid with 40 rows per side.
     */
    private int economicsLevel;
    @NotNull
    private final BrokerAdapter buyEconomicsAdapter;
    @NotNull
    private final BrokerAdapter sellEconomicsAdapter;
    @Nullable
    private LinearLayoutManager buyEconomicsLayoutManager;
    @Nullable
    private LinearLayoutManager sellEconomicsLayoutManager;
    @Nullable
    private GridLayoutManager buyEconomicsGridManager;
    @Nullable
    private GridLayoutManager sellEconomicsGridManager;
    @Nullable
    private View buyPopupView;
    @Nullable
    private View economicsPopupView;

    /**
     * Factory holder, reached through the static companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final BuySellFragment newInstance(@NotNull Stock stock) {
            // Wraps the stock in a new arguments bundle under ARG_STOCK. The cast requires Stock
            // to be Parcelable.
            BuySellFragment fragment = new BuySellFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(BuySellFragment.ARG_STOCK, (Parcelable) stock);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
