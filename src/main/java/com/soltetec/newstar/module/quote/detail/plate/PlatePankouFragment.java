/*
 * Shows a quote summary panel for one stock passed in its arguments. onViewCreated reads the
 * stock, replaces it with the result of NBApplication.mergeStockInfo and sets the currency label.
 * onResume fills every quote field and then registers on the default EventBus, and onPause
 * unregisters, so StockPosition events can only trigger a redraw while the fragment is resumed.
 * Every redraw reads the stored stock field, which events never replace, and child views are found
 * through a per-fragment id cache that onDestroyView empties.
 */
package com.soltetec.newstar.module.quote.detail.plate;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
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

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 盘口
 */

@Metadata
public final class PlatePankouFragment extends NBBaseFragment<NBRxPresenter<?, ?>> {
   /**
    * Bundle key under which Companion.newInstance stores the stock and onViewCreated reads it
    * back; both go through this one field, so they stay in step if it changes.
    */
   @NotNull
   private static String STOCK_KEY = "stock";
   public static final PlatePankouFragment.Companion companion = new PlatePankouFragment.Companion((DefaultConstructorMarker)null);
   /**
    * Maps view ids to views found under getView(); it is created on first lookup and cleared in
    * onDestroyView, so a recreated view hierarchy is not served views from the old one.
    */
   private HashMap _$_findViewCache;
   /**
    * Set in onViewCreated and read by every redraw; when it is null the quote fields keep their
    * inflated values.
    */
   private Stock stock;

   /**
    * Chooses the label by exchange: a US-exchange stock gets the first string, and anything else,
    * including a null stock, gets the second.
    */
   private final void updateMoneyType() {
      TextView moneyTypeView;
      String moneyType;
      if(this.stock != null && this.stock.isUsExchange()) {
         moneyTypeView = (TextView)this._$_findCachedViewById(R.id.tv_money_type);
         Intrinsics.checkExpressionValueIsNotNull(moneyTypeView, "tv_money_type");
         moneyType = "美元";
      } else {
         moneyTypeView = (TextView)this._$_findCachedViewById(R.id.tv_money_type);
         Intrinsics.checkExpressionValueIsNotNull(moneyTypeView, "tv_money_type");
         moneyType = "港元";
      }

      moneyTypeView.setText(moneyType);
   }

   /**
    * Does nothing when no stock is stored. Last price, change and change percent share one color
    * from getStockColorRes, while the open, high and low fields each get their own color resource;
    * every resource id is resolved through the fragment's theme.
    */
   private final void updateQuoteViews() {
      Stock current = this.stock;
      if(current != null) {
         int color = this.getThemeColor(StockFormatter.getStockColorRes(NBApplication.getInstance(), current));
         TextView textView = (TextView)this._$_findCachedViewById(R.id.tv_current_price);
         // Throws if the view is absent; this method only runs from onResume and from bus events,
         // which can only arrive after registration in onResume, so the view exists by then.
         Intrinsics.checkExpressionValueIsNotNull(textView, "tv_current_price");
         textView.setText(StockFormatter.getLastPriceDefaultText(current));
         ((TextView)this._$_findCachedViewById(R.id.tv_current_price)).setTextColor(color);
         textView = (TextView)this._$_findCachedViewById(R.id.tv_change);
         Intrinsics.checkExpressionValueIsNotNull(textView, "tv_change");
         textView.setText(StockFormatter.getChangeDefaultText(current));
         ((TextView)this._$_findCachedViewById(R.id.tv_change)).setTextColor(color);
         textView = (TextView)this._$_findCachedViewById(R.id.tv_change_percent);
         Intrinsics.checkExpressionValueIsNotNull(textView, "tv_change_percent");
         textView.setText(StockFormatter.getChangePercentDefaultText(current));
         ((TextView)this._$_findCachedViewById(R.id.tv_change_percent)).setTextColor(color);
         textView = (TextView)this._$_findCachedViewById(R.id.tv_jk);
         Intrinsics.checkExpressionValueIsNotNull(textView, "tv_jk");
         textView.setText(StockFormatter.getOpenPriceDefaultText(current));
         ((TextView)this._$_findCachedViewById(R.id.tv_jk)).setTextColor(this.getThemeColor(StockFormatter.getOpenColorRes(NBApplication.getInstance(), current)));
         textView = (TextView)this._$_findCachedViewById(R.id.tv_zuigao);
         Intrinsics.checkExpressionValueIsNotNull(textView, "tv_zuigao");
         textView.setText(StockFormatter.getHighPriceDefaultText(current));
         ((TextView)this._$_findCachedViewById(R.id.tv_zuigao)).setTextColor(this.getThemeColor(StockFormatter.getHighColorRes(NBApplication.getInstance(), current)));
         textView = (TextView)this._$_findCachedViewById(R.id.tv_zuidi);
         Intrinsics.checkExpressionValueIsNotNull(textView, "tv_zuidi");
         textView.setText(StockFormatter.getLowPriceDefaultText(current));
         ((TextView)this._$_findCachedViewById(R.id.tv_zuidi)).setTextColor(this.getThemeColor(StockFormatter.getLowColorRes(NBApplication.getInstance(), current)));
         textView = (TextView)this._$_findCachedViewById(R.id.tv_zs);
         Intrinsics.checkExpressionValueIsNotNull(textView, "tv_zs");
         // This field and the ones below get text only, so their color stays whatever the layout
         // defines.
         textView.setText(StockFormatter.getPreClosePriceDefaultText(current));
         textView = (TextView)this._$_findCachedViewById(R.id.tv_cje);
         Intrinsics.checkExpressionValueIsNotNull(textView, "tv_cje");
         textView.setText(StockFormatter.getTurnoverDefaultText(current));
         textView = (TextView)this._$_findCachedViewById(R.id.tv_zsz);
         Intrinsics.checkExpressionValueIsNotNull(textView, "tv_zsz");
         textView.setText(StockFormatter.getMarketCapDefaultText(current));
         textView = (TextView)this._$_findCachedViewById(R.id.tv_cjl);
         Intrinsics.checkExpressionValueIsNotNull(textView, "tv_cjl");
         textView.setText(StockFormatter.getVolumeDefaultText(current));
         textView = (TextView)this._$_findCachedViewById(R.id.tv_zhenfu);
         Intrinsics.checkExpressionValueIsNotNull(textView, "tv_zhenfu");
         textView.setText(StockFormatter.getAmplitudeText(current));
         textView = (TextView)this._$_findCachedViewById(R.id.tv_zjs);
         Intrinsics.checkExpressionValueIsNotNull(textView, "tv_zjs");
         textView.setText(StockFormatter.getZValueText(this.stock));
         textView = (TextView)this._$_findCachedViewById(R.id.tv_djs);
         Intrinsics.checkExpressionValueIsNotNull(textView, "tv_djs");
         textView.setText(StockFormatter.getDValueText(this.stock));
      }

   }

   /**
    * Searches getView() only on a cache miss. With no root view yet it returns null and caches
    * nothing. A null result from findViewById is cached, but a stored null looks like a miss, so
    * the next call for that id searches again.
    */
   public View _$_findCachedViewById(int id) {
      if(this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View cached = (View)this._$_findViewCache.get(Integer.valueOf(id));
      View view = cached;
      if(cached == null) {
         View root = this.getView();
         if(root == null) {
            return null;
         }

         view = root.findViewById(id);
         this._$_findViewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   public void _$_clearFindViewByIdCache() {
      if(this._$_findViewCache != null) {
         this._$_findViewCache.clear();
      }

   }

   @Nullable
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      return inflater.inflate(com.soltetec.newstar.R.layout.pankou_plate, container, false);
   }

   public void onDestroyView() {
      super.onDestroyView();
      this._$_clearFindViewByIdCache();
   }

   public void onPause() {
      super.onPause();
      // Balances the register in onResume; without it the bus would keep delivering events to a
      // paused fragment.
      EventBus.getDefault().unregister(this);
   }

   public void onResume() {
      super.onResume();
      // Redraws before registering, so the panel is current even if no event arrives after
      // resuming.
      this.updateQuoteViews();
      EventBus.getDefault().register(this);
   }

   /**
    * Delivered on the main thread, so the handler can touch views directly.
    */
   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public final void onStockEvent(@NotNull StockPosition event) {
      Intrinsics.checkParameterIsNotNull(event, "event");
      if(this.stock != null && event.stock != null) {
         Stock current = event.stock;
         Intrinsics.checkExpressionValueIsNotNull(current, "event.stock");
         CharSequence marketCode = current.getMarketCode();
         current = this.stock;
         // Redraws only when the event's market code equals the stored stock's market code,
         // compared with TextUtils.equals so that two null codes also count as equal; events whose
         // position is 7 are ignored even for the same stock.
         if(TextUtils.equals(marketCode, (current != null?current.getMarketCode():null)) && event.position != 7) {
            this.updateQuoteViews();
         }
      }

   }

   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // Arguments are required, and a NullPointerException is thrown without them, so the fragment
      // has to be created through Companion.newInstance.
      Bundle arguments = this.getArguments();
      if(arguments == null) {
         Intrinsics.throwNpe();
      }

      this.stock = (Stock)arguments.getParcelable(STOCK_KEY);
      Stock current = this.stock;
      if(current != null) {
         // The stock read from the bundle is swapped for whatever mergeStockInfo returns, and
         // later redraws use that object.
         this.stock = NBApplication.getInstance().mergeStockInfo(current);
      }

      // Runs once per view creation; bus events do not refresh the currency label.
      this.updateMoneyType();
   }

   @Metadata
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * A null stock is stored as it is; the panel then keeps its inflated values and shows the
       * second currency label.
       */
      @NotNull
      public final PlatePankouFragment newInstance(@Nullable Stock stock) {
         PlatePankouFragment fragment = new PlatePankouFragment();
         Bundle args = new Bundle();
         args.putParcelable(this.getKey(), (Parcelable)stock);
         fragment.setArguments(args);
         return fragment;
      }

      @NotNull
      public final String getKey() {
         return PlatePankouFragment.STOCK_KEY;
      }
   }
}
