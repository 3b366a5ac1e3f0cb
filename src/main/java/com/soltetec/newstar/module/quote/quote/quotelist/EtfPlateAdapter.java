/*
 * Binds ETF plate items into one row layout, showing either a loading placeholder or the plate's
 * name plus the first entry of its max-up list. A loading flag picks the layout for each row.
 * setDataWithLoading sets that flag together with the data, while setNewData always clears it, so
 * a plain data refresh ends the placeholder state. Every bind resets the row's text, colors and
 * click handler before filling in values, because rows are recycled, and clicks are passed to
 * clickListener with the item and its current position.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.ETFMaxUp;
import com.sina.ggt.httpprovider.data.ETFPlate;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata
final class EtfPlateAdapter extends BaseQuickAdapter<ETFPlate, BaseViewHolder> {
   /**
    * Receives the clicked plate and its layout position. It must be set before any row is clicked,
    * since the click handler reads it through getClickListener, which throws while it is unset.
    */
   @NotNull
   public Function2<? super ETFPlate, ? super Integer, Unit> clickListener;
   /**
    * True while rows should show the loading placeholder instead of content; bindItem reads it for
    * each row it binds.
    */
   private boolean loading;

   @NotNull
   public final Function2<ETFPlate, Integer, Unit> getClickListener() {
      Function2<? super ETFPlate, ? super Integer, Unit> listener = this.clickListener;
      if (listener == null) {
         Intrinsics.throwUninitializedPropertyAccessException("clickListener");
      }

      return (Function2<ETFPlate, Integer, Unit>)listener;
   }

   public final void setClickListener(@NotNull Function2<? super ETFPlate, ? super Integer, Unit> clickListener) {
      Intrinsics.checkParameterIsNotNull(clickListener, "<set-?>");
      this.clickListener = clickListener;
   }

   protected void bindItem(@NotNull final BaseViewHolder helper, @NotNull final ETFPlate item) {
      Intrinsics.checkParameterIsNotNull(helper, "helper");
      Intrinsics.checkParameterIsNotNull(item, "item");
      // While loading, only the placeholder layout is shown.
      if (this.loading) {
         helper.setGone(R.id.cl_loading, true);
         helper.setGone(R.id.cl_content, false);
      } else {
         helper.setGone(R.id.cl_loading, false);
         helper.setGone(R.id.cl_content, true);
         View itemView = helper.itemView;
         Intrinsics.checkExpressionValueIsNotNull(itemView, "helper.itemView");
         Context context = itemView.getContext();
         // Set again on every bind because rows are recycled. It captures this item and reads the
         // layout position at click time, so the reported position follows later moves of the row.
         helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
               EtfPlateAdapter.this.getClickListener().invoke(item, helper.getLayoutPosition());
               SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
         });
         // An empty name falls back to the placeholder "--", so the name view is never left blank.
         String plateName = item.getName();
         boolean hasName;
         if (plateName.length() > 0) {
            hasName = true;
         } else {
            hasName = false;
         }

         if (!hasName) {
            plateName = "--";
         } else {
            plateName = item.getName();
         }

         helper.setText(R.id.tv_plate_name, plateName);
         // The placeholders and the neutral color (the change color for a zero change) are written
         // first, so a recycled row never keeps the previous plate's top-stock values when this
         // plate has none.
         helper.setText(R.id.tv_top_name, "--");
         helper.setText(R.id.tv_top_price, "--");
         helper.setText(R.id.tv_top_profit, "--");
         int neutralColor = QuoteFormatter.instance.getChangeColor(context, 0);
         helper.setTextColor(R.id.tv_top_price, neutralColor);
         helper.setTextColor(R.id.tv_top_profit, neutralColor);
         if (item.getMaxUp().getList() != null) {
            List<ETFMaxUp> maxUpList = item.getMaxUp().getList();
            if (maxUpList == null) {
               Intrinsics.throwNpe();
            }

            // The top-stock views are written only for a non-null, non-empty list. Otherwise they
            // keep the "--" placeholders set above.
            if (!maxUpList.isEmpty()) {
               maxUpList = item.getMaxUp().getList();
               ETFMaxUp maxUp = maxUpList != null ? CollectionsKt.firstOrNull(maxUpList) : null;
               if (maxUp == null) {
                  Intrinsics.throwNpe();
               }

               // Keeps only the part of the name before the first hyphen, or the whole name when
               // it has none; for example "ABC-XYZ" becomes "ABC".
               helper.setText(R.id.tv_top_name, StringsKt.substringBefore(maxUp.getName(), "-", maxUp.getName()));
               helper.setText(R.id.tv_top_price, QuoteFormatter.instance.formatPriceByExchange(maxUp.getExchange(), maxUp.getDiff()));
               helper.setText(R.id.tv_top_profit, QuoteFormatter.instance.formatPercent(maxUp.getFormatProfit()));
               QuoteFormatter formatter = QuoteFormatter.instance;
               Intrinsics.checkExpressionValueIsNotNull(context, "context");
               // Price and percentage share one color taken from the stock's profit.
               int color = formatter.getChangeColor(context, maxUp.getProfit());
               helper.setTextColor(R.id.tv_top_price, color);
               helper.setTextColor(R.id.tv_top_profit, color);
            }
         }
      }
   }

   /**
    * Replaces the rows and sets the loading flag in one step, so the new rows are bound with the
    * matching state.
    */
   public final void setDataWithLoading(@Nullable List<ETFPlate> dataList, boolean loading) {
      this.loading = loading;
      super.setNewData(dataList);
   }

   @Override
   public void convert(BaseViewHolder helper, ETFPlate item) {
      this.bindItem(helper, item);
   }

   @Override
   public void setNewData(@Nullable List<ETFPlate> data) {
      this.loading = false;
      super.setNewData(data);
   }

   public EtfPlateAdapter() {
      // Starts with an empty mutable list and the ETF row layout.
      super(R.layout.item_quote_list_mg_etf, (List)(new ArrayList()));
   }
}
