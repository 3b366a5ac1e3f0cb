/*
 * Lists stocks in a RecyclerView, one row per stock, and forwards row taps to an optional
 * listener. setStocks swaps in a new list and redraws every row. onCreateViewHolder inflates a row
 * and hands the holder the shared theme resource. onBindViewHolder attaches a tap handler, then
 * has the holder draw the market label, name, code, last price and price change, with each holder
 * finding its child views through its own id cache.
 */
package com.soltetec.newstar.module.quote.detail.plate;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneza.StockFormatter;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.support.util.StockUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.skin.IThemeResource;

import java.util.HashMap;
import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.android.extensions.LayoutContainer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class PlateStockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Held by reference, not copied; it starts as an empty list, so getItemCount is 0 until the
    * first non-null setStocks.
    */
   @NotNull
   private List<? extends Stock> stocks;
   /**
    * Resolves the color resources that StockFormatter picks into actual colors; every holder
    * receives this same instance.
    */
   private final IThemeResource themeResource;
   /**
    * Optional; while it is null, a tap is only tracked and does nothing else.
    */
   @Nullable
   private Function1<? super Stock, Unit> onItemClickListener;

   public PlateStockAdapter(@NotNull IThemeResource themeResource) {
      super();
      Intrinsics.checkParameterIsNotNull(themeResource, "themeResource");
      this.themeResource = themeResource;
      this.stocks = (List)CollectionsKt.emptyList();
   }

   /**
    * Bounds-checked lookup: with three stocks, positions 0 to 2 return a stock, while -1 or 3
    * return null, so callers never hit an index exception.
    */
   @Nullable
   public final Stock getItem(int position) {
      Stock item;
      if(position >= 0 && position < this.stocks.size()) {
         item = (Stock)this.stocks.get(position);
      } else {
         item = null;
      }

      return item;
   }

   @Nullable
   public final Function1<Stock, Unit> getOnItemClickListener() {
      return (Function1<Stock, Unit>)this.onItemClickListener;
   }

   public int getItemCount() {
      return this.stocks.size();
   }

   public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {
      Intrinsics.checkParameterIsNotNull(holder, "holder");
      if(holder instanceof PlateStockAdapter.PlateStockViewHolder) {
         // A new handler is set on every bind and replaces the one from the row's earlier use. It
         // keeps the position from bind time and looks the stock up again when tapped, so after a
         // list change it resolves to whatever sits at that index, or to nothing if the index is
         // out of range.
         holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public final void onClick(View view) {
               Stock clicked = PlateStockAdapter.this.getItem(position);
               if(clicked != null) {
                  Function1<Stock, Unit> listener = PlateStockAdapter.this.getOnItemClickListener();
                  if(listener != null) {
                     listener.invoke(clicked);
                  }
               }

               // Tracking runs on every tap, whether or not a stock or listener was found.
               SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
         });
         Stock stock = this.getItem(position);
         // A row whose position has no stock keeps the values from its previous bind.
         if(stock != null) {
            PlateStockAdapter.PlateStockViewHolder viewHolder = (PlateStockAdapter.PlateStockViewHolder)holder;
            viewHolder.setMarketLabel(stock);
            viewHolder.bindBasicInfo(stock);
            viewHolder.bindPriceChange(stock);
         }
      }

   }

   @NotNull
   public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      // attachToRoot is false because RecyclerView attaches rows itself.
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.plate_stock_rv_item, parent, false);
      Context context = parent.getContext();
      Intrinsics.checkExpressionValueIsNotNull(itemView, "normalStockContainer");
      return new PlateStockAdapter.PlateStockViewHolder(context, itemView, this.themeResource);
   }

   public final void setOnItemClickListener(@Nullable Function1<? super Stock, Unit> listener) {
      this.onItemClickListener = listener;
   }

   /**
    * A null list is ignored and the current rows remain; any non-null list, even an empty one,
    * replaces the data and redraws all rows.
    */
   public final void setStocks(@Nullable List<? extends Stock> stocks) {
      if(stocks != null) {
         this.stocks = stocks;
         this.notifyDataSetChanged();
      }

   }

   /**
    * Keeps a map from view id to child view under containerView, filled on first lookup and never
    * cleared; the container stays the same for the holder's whole life.
    */
   @Metadata
   public static final class PlateStockViewHolder extends RecyclerView.ViewHolder implements LayoutContainer {
      private HashMap _$_findViewCache;
      @NotNull
      private View containerView;
      private final IThemeResource themeResource;

      public PlateStockViewHolder(@Nullable Context context, @NotNull View containerView, @NotNull IThemeResource themeResource) {
         super(containerView);
         Intrinsics.checkParameterIsNotNull(containerView, "containerView");
         Intrinsics.checkParameterIsNotNull(themeResource, "themeResource");
         this.containerView = containerView;
         this.themeResource = themeResource;
      }

      public View _$_findCachedViewById(int id) {
         if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
         }

         View cached = (View)this._$_findViewCache.get(Integer.valueOf(id));
         View view = cached;
         if(cached == null) {
            View root = this.getContainerView();
            if(root == null) {
               return null;
            }

            view = root.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
         }

         return view;
      }

      public final void bindBasicInfo(@Nullable Stock stock) {
         if(stock != null) {
            TextView textView = (TextView)this._$_findCachedViewById(R.id.tv_stock_name);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_stock_name");
            textView.setText(stock.name);
            textView = (TextView)this._$_findCachedViewById(R.id.tv_stock_id);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_stock_id");
            textView.setText(stock.symbol);
            textView = (TextView)this._$_findCachedViewById(R.id.tv_lastest_quoted_price);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_lastest_quoted_price");
            // A stock without a dynamic quotation shows 0, formatted the same way as a real price,
            // rather than an empty field.
            String lastPriceText = StockFormatter.formatNumber(stock.dynaQuotation == null?0.0D:stock.dynaQuotation.lastPrice, false, 3);
            textView.setText(lastPriceText);
         }

      }

      public final void bindPriceChange(@Nullable Stock stock) {
         if(stock != null) {
            // These statuses show the delisted text instead of a price change
            if(stock.status != 17 && stock.status != 16 && stock.status != 20 && stock.status != 18 && stock.status != 21 && stock.status != 6) {
               ((TextView)this._$_findCachedViewById(R.id.tv_quoted_price_change)).setTextColor(this.themeResource.getThemeColor(StockFormatter.getStockColorRes(NBApplication.getInstance(), stock)));
               // In this branch the color comes from getStockColorRes through the theme, and it is
               // set before the text.
               TextView changeView = (TextView)this._$_findCachedViewById(R.id.tv_quoted_price_change);
               Intrinsics.checkExpressionValueIsNotNull(changeView, "tv_quoted_price_change");
               // Both prices are narrowed from double to float. A missing quotation or statistics
               // block counts as 0, so a stock priced 10 with no statistics is passed to
               // formatChange with a previous close of 0.
               float lastPrice = (float)(stock.dynaQuotation == null?0.0D:stock.dynaQuotation.lastPrice);
               float preClosePrice;
               if(stock.statistics == null) {
                  preClosePrice = 0.0F;
               } else {
                  preClosePrice = (float)stock.statistics.preClosePrice;
               }

               String changeText = QuotationFormatter.formatChange(lastPrice, preClosePrice, 2);
               changeView.setText(changeText);
            } else {
               TextView changeView = (TextView)this._$_findCachedViewById(R.id.tv_quoted_price_change);
               Intrinsics.checkExpressionValueIsNotNull(changeView, "tv_quoted_price_change");
               TextView contextView = (TextView)this._$_findCachedViewById(R.id.tv_quoted_price_change);
               Intrinsics.checkExpressionValueIsNotNull(contextView, "tv_quoted_price_change");
               // The text comes from a string resource through the view's own context; if the
               // context or its resources are null, the text is set to null and the field shows
               // empty.
               Context context = contextView.getContext();
               String delistText;
               if(context != null) {
                  Resources resources = context.getResources();
                  if(resources != null) {
                     delistText = resources.getString(R.string.text_optional_stock_delist);
                  } else {
                     delistText = null;
                  }
               } else {
                  delistText = null;
               }

               changeView.setText(delistText);
               TextView colorView = (TextView)this._$_findCachedViewById(R.id.tv_quoted_price_change);
               Intrinsics.checkExpressionValueIsNotNull(colorView, "tv_quoted_price_change");
               // Setting gray here means a reused row does not keep the color of the stock it
               // showed before.
               int grayColor = ContextCompat.getColor(colorView.getContext(), R.color.op_s_list_item_gray_text_color);
               ((TextView)this._$_findCachedViewById(R.id.tv_quoted_price_change)).setTextColor(grayColor);
            }
         }

      }

      @NotNull
      public View getContainerView() {
         return this.containerView;
      }

      /**
       * Checked in order US, Hong Kong, Shanghai, Shenzhen, and the first match wins. If none
       * match, the label image is cleared.
       */
      public final void setMarketLabel(@Nullable Stock stock) {
         ImageView labelView;
         int labelRes;
         // A null stock skips the US and Hong Kong checks and is passed unchanged to the
         // StockUtils checks.
         if(stock != null && stock.isUsExchange()) {
            labelView = (ImageView)this._$_findCachedViewById(R.id.iv);
            labelRes = R.mipmap.ggt_item_label_us;
         } else if(stock != null && stock.isHkExchange()) {
            labelView = (ImageView)this._$_findCachedViewById(R.id.iv);
            labelRes = R.mipmap.ggt_item_label_hk;
         } else if(StockUtils.isShanghaiStock(stock)) {
            labelView = (ImageView)this._$_findCachedViewById(R.id.iv);
            labelRes = R.mipmap.ggt_item_label_sh;
         } else {
            // Rows are reused, so clearing the image keeps a stock with no matching market from
            // showing the previous stock's label.
            if(!StockUtils.isShenzhenStock(stock)) {
               ((ImageView)this._$_findCachedViewById(R.id.iv)).setImageDrawable(null);
               return;
            }

            labelView = (ImageView)this._$_findCachedViewById(R.id.iv);
            labelRes = R.mipmap.ggt_item_label_sz;
         }

         labelView.setImageResource(labelRes);
      }
   }
}
