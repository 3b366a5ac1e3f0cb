/*
 * Shows a RecyclerView list of Stock rows, each with an exchange icon, name, symbol, last price,
 * and either a percentage change or a delisted label. setStocks replaces the backing list and
 * redraws every row. onCreateViewHolder inflates a row through createHolder, and onBindViewHolder
 * goes through bindItem, which attaches the click handler and then runs the three StockViewHolder
 * binders in order. Each holder finds its child views through an id-keyed cache and takes colours
 * from the IThemeResource that the adapter passes on to it.
 */
package com.soltetec.newstar.module.subject.stock;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.android.extensions.LayoutContainer;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorneza.StockFormatter;
import com.lorneza.data.Stock;
import com.google.common.base.Strings;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.support.util.StockUtils;
import com.soltetec.newstar.support.widget.BaseViewHolder2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.skin.IThemeResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
public final class StockAdapter extends RecyclerView.Adapter {

   /**
    * Never null: the constructor sets an empty list and setStocks ignores null, so getItemCount
    * can always call size().
    */
   @NotNull
   private List<Stock> stocks;
   /**
    * Receives the clicked row's Stock; when null, clicks still reach the analytics tracking but
    * nothing else.
    */
   @Nullable
   private Function1<? super Stock, Unit> onItemClickListener;
   private final IThemeResource themeResource;


   @Nullable
   public final Function1<Stock, Unit> getOnItemClickListener() {
      return (Function1<Stock, Unit>) this.onItemClickListener;
   }

   public final void setOnItemClickListener(@Nullable Function1<? super Stock, Unit> listener) {
      this.onItemClickListener = listener;
   }

   /**
    * Indexes the current list directly, so a position outside 0 to size-1 throws from List.get.
    */
   @NotNull
   public final Stock getStock(int position) {
      return (Stock)this.stocks.get(position);
   }

   /**
    * Inflates with attachToRoot false because RecyclerView attaches the row itself, and gives the
    * holder the adapter's shared theme resource.
    */
   @NotNull
   public StockViewHolder createHolder(@NotNull ViewGroup parent, int viewType) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.day_item_optional_quote_list, parent, false);
      return new StockAdapter.StockViewHolder(parent.getContext(), view, this.themeResource);
   }

   public void bindItem(@NotNull final StockViewHolder holder, final int position) {
      Intrinsics.checkParameterIsNotNull(holder, "holder");
      // The Stock and the listener are both looked up when the click happens, not when the row is
      // bound, using the position captured here; a listener set after binding still receives
      // clicks.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         @SensorsDataInstrumented
         public final void onClick(View clickedView) {
            Stock stock = StockAdapter.this.getStock(position);
            Function1<Stock, Unit> listener = StockAdapter.this.getOnItemClickListener();
            if (listener != null) {
               listener.invoke(stock);
            }

            // Runs whether or not a listener is set.
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
         }
      });
      // Order matters only in that all three binders read the same Stock; each writes different
      // views.
      Stock stock = this.getStock(position);
      holder.setExchangeLabel(stock);
      holder.bindNameAndPrice(stock);
      holder.bindChange(stock);
   }

   /**
    * A null argument keeps the current list; otherwise the given list becomes the backing list and
    * notifyDataSetChanged redraws all rows.
    */
   public final void setStocks(@Nullable List<Stock> stocks) {
      if (stocks != null) {
         this.stocks = stocks;
         this.notifyDataSetChanged();
      }
   }

   @Override
   public int getItemCount() {
      return this.stocks.size();
   }

   /**
    * Relies on every holder having come from createHolder, because the cast to StockViewHolder
    * would fail for any other type.
    */
   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      this.bindItem((StockAdapter.StockViewHolder)holder, position);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return (RecyclerView.ViewHolder)this.createHolder(parent, viewType);
   }

   /**
    * Binds one row; rootView is the inflated row layout and serves as the container for every
    * child view lookup.
    */
   @Metadata
   public static final class StockViewHolder extends BaseViewHolder2 implements LayoutContainer {
      @Nullable
      private View rootView;
      private final IThemeResource themeResource;
      public StockViewHolder(@Nullable Context context, @Nullable View rootView, @NotNull IThemeResource themeResource) {
         super(context, rootView);
         Intrinsics.checkParameterIsNotNull(themeResource, "themeResource");
         this.rootView = rootView;
         this.themeResource = themeResource;
      }

      @Override
      @Nullable
      public View getContainerView() {
         return this.rootView;
      }

   /**
    * Created lazily on the first lookup and keyed by view id, so each row searches its view tree
    * at most once per id that is found.
    */
   private HashMap viewCache;

   // Looks up a child of the container view once and keeps it by id.
   public View findCachedView(int id) {
      if (viewCache == null) {
         viewCache = new HashMap();
      }
      // A stored null is treated as a miss, so an id missing from the layout is searched again on
      // every call.
      View view = (View) viewCache.get(id);
      if (view == null) {
         View containerView = this.getContainerView();
         // With no container view, nothing is cached and null is returned.
         if (containerView == null) {
            return null;
         }
         view = containerView.findViewById(id);
         viewCache.put(id, view);
      }
      return view;
   }

      /**
       * Checks are tried in order: US, HK, Shanghai, then Shenzhen. Any other stock clears the
       * icon and returns early.
       */
      public final void setExchangeLabel(@NotNull Stock stock) {
         Intrinsics.checkParameterIsNotNull(stock, "stock");
         ImageView labelView;
         int labelRes;
         if (stock.isUsExchange()) {
            labelView = (ImageView)this.findCachedView(R.id.iv);
            labelRes = R.mipmap.ggt_item_label_us;
         } else if (stock.isHkExchange()) {
            labelView = (ImageView)this.findCachedView(R.id.iv);
            labelRes = R.mipmap.ggt_item_label_hk;
         } else if (StockUtils.isShanghaiStock(stock)) {
            labelView = (ImageView)this.findCachedView(R.id.iv);
            labelRes = R.mipmap.ggt_item_label_sh;
         } else {
            // Clearing the drawable matters because holders are reused: without it, a recycled row
            // would keep the previous stock's icon.
            if (!StockUtils.isShenzhenStock(stock)) {
               ((ImageView)this.findCachedView(R.id.iv)).setImageDrawable(null);
               return;
            }

            labelView = (ImageView)this.findCachedView(R.id.iv);
            labelRes = R.mipmap.ggt_item_label_sz;
         }

         // Reached by the four matched branches; for example, a Hong Kong stock ends up showing
         // ggt_item_label_hk here.
         labelView.setImageResource(labelRes);
      }

      /**
       * Sets name and symbol, then the last price: dynaQuotation.lastPrice, or 0.0 when there is
       * no quotation, formatted by StockFormatter.formatNumber. The last argument is 3 in every
       * branch except index stocks in the second branch, which use 2.
       */
      public final void bindNameAndPrice(@NotNull Stock stock) {
         Intrinsics.checkParameterIsNotNull(stock, "stock");
         AutofitTextView textView = (AutofitTextView)this.findCachedView(R.id.tv_stock_name);
         textView.setText((CharSequence)stock.name);
         textView = (AutofitTextView)this.findCachedView(R.id.tv_stock_id);
         textView.setText((CharSequence)stock.symbol);
         // First branch covers stocks that are not isHsExchange, not from Sina and have a
         // non-empty exchange; among these only Hong Kong and US stocks get a price.
         if (!stock.isHsExchange() && !stock.isFromSina && !Strings.isNullOrEmpty(stock.exchange)) {
            if (stock.isHkExchange()) {
               textView = (AutofitTextView)this.findCachedView(R.id.tv_lastest_quoted_price);
               double price = 0.0D;
               if (stock.dynaQuotation != null) {
                  price = stock.dynaQuotation.lastPrice;
               }

               String priceText = StockFormatter.formatNumber(price, false, 3);
               textView.setText((CharSequence)priceText);
            } else {
               if (!stock.isUsExchange()) {
                  // Any other exchange in this branch returns before touching the price view, so
                  // it keeps whatever text it already had.
                  return;
               }

               textView = (AutofitTextView)this.findCachedView(R.id.tv_lastest_quoted_price);
               String priceText;
               double price;
               if (stock.dynaQuotation != null) {
                  price = stock.dynaQuotation.lastPrice;
               } else {
                  price = 0.0D;
               }

               priceText = StockFormatter.formatNumber(price, false, 3);
               textView.setText((CharSequence)priceText);
            }
         } else if (StockUtils.isIndexStock(stock)) {
            textView = (AutofitTextView)this.findCachedView(R.id.tv_lastest_quoted_price);
            String priceText = StockFormatter.formatNumber(stock.dynaQuotation != null ? stock.dynaQuotation.lastPrice : 0.0D, false, 2);
            textView.setText((CharSequence)priceText);
         } else {
            // All remaining stocks in this group use 3, the same as Hong Kong and US stocks above.
            textView = (AutofitTextView)this.findCachedView(R.id.tv_lastest_quoted_price);
            double price;
            if (stock.dynaQuotation != null) {
               price = stock.dynaQuotation.lastPrice;
            } else {
               price = 0.0D;
            }

            String priceText = StockFormatter.formatNumber(price, false, 3);
            textView.setText((CharSequence)priceText);
         }

      }

      /**
       * Stocks whose status is 6, 16, 17, 18, 20 or 21 get the text_optional_stock_delist string
       * in gray; any other status gets a coloured percentage change, but only if the exchange test
       * passes.
       */
      public final void bindChange(@NotNull Stock stock) {
         Intrinsics.checkParameterIsNotNull(stock, "stock");
         if (stock.status != 17 && stock.status != 16 && stock.status != 20 && stock.status != 18 && stock.status!=21 && stock.status!=6) {
            // When this test fails, the change view is left untouched. The colour resource is
            // picked by StockFormatter from the stock, then resolved through
            // themeResource.getThemeColor.
            if (stock.isHsExchange() || Strings.isNullOrEmpty(stock.exchange) || stock.isFromSina || stock.isHkExchange() || stock.isUsExchange()) {
               ((AutofitTextView) findCachedView(R.id.tv_quoted_price_change)).setTextColor(this.themeResource.getThemeColor(StockFormatter.getStockColorRes((Context)NBApplication.getInstance(), stock)));
               AutofitTextView changeView = (AutofitTextView)this.findCachedView(R.id.tv_quoted_price_change);
               // lastPrice and preClosePrice each fall back to 0 when their holder object is null,
               // and both are narrowed to float before formatChangePercent receives them with 2 as
               // the last argument.
               changeView.setText((CharSequence)StockFormatter.formatChangePercent((float)(stock.dynaQuotation == null? 0.0D :stock.dynaQuotation.lastPrice), (float)(stock.statistics == null?0.0F: stock.statistics.preClosePrice), 2));
            }
         } else {
            AutofitTextView changeView = (AutofitTextView)this.findCachedView(R.id.tv_quoted_price_change);
            AutofitTextView contextView = (AutofitTextView)this.findCachedView(R.id.tv_quoted_price_change);
            Context context = contextView.getContext();
            Resources resources;
            String delistText;
            // Falls back to null text when the view has no context or no resources.
            if (context != null && (resources = context.getResources()) != null) {
                delistText = resources.getString(R.string.text_optional_stock_delist);
            } else {
                delistText = null;
            }
            changeView.setText(delistText);
            changeView = (AutofitTextView)this.findCachedView(R.id.tv_quoted_price_change);
            Context colorContext = changeView.getContext();
            // Unlike the change branch, the gray colour is read straight from the context with
            // ContextCompat, not through themeResource.
            int color = ContextCompat.getColor(colorContext, R.color.op_s_list_item_gray_text_color);
            ((AutofitTextView) findCachedView(R.id.tv_quoted_price_change)).setTextColor(color);
         }

      }
   }

   /**
    * themeResource must be non-null. The list starts empty, so getItemCount returns 0 until
    * setStocks receives a list.
    */
   public StockAdapter(@NotNull IThemeResource themeResource) {
      super();
      Intrinsics.checkParameterIsNotNull(themeResource, "themeResource");
      this.themeResource = themeResource;
      this.stocks = new ArrayList();
   }
}
