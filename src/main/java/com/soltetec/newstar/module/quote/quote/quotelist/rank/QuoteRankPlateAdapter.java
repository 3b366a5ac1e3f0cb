/*
 * Binds PlateQuote rows into the item_quote_rank_plate layout. convert casts each item and calls
 * bindPlateItem. That method fills in the tag, name, code, rate as a percent and the top name, and
 * colours the percent from the rate. A row click goes to clickListener, which must be set before
 * the first click.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter;
import com.soltetec.newstar.module.quote.quote.quotelist.model.PlateQuote;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata
public final class QuoteRankPlateAdapter extends BaseQuoteRankAdapter {

   /**
    * If this is unset when a row is clicked, getClickListener throws an uninitialized-property
    * exception.
    */
   @NotNull
   public Function1<? super PlateQuote, Unit> clickListener;

   @NotNull
   @SuppressWarnings("unchecked")
   public final Function1<PlateQuote, Unit> getClickListener() {
      Function1<? super PlateQuote, Unit> listener = this.clickListener;
      if(listener == null) {
         Intrinsics.throwUninitializedPropertyAccessException("clickListener");
      }

      // The cast narrows the wildcard so the listener can be invoked with a PlateQuote.
      return (Function1<PlateQuote, Unit>) listener;
   }


   public final void setClickListener(@NotNull Function1<? super PlateQuote, Unit> listener) {
      Intrinsics.checkParameterIsNotNull(listener, "<set-?>");
      this.clickListener = listener;
   }

   protected void bindPlateItem(@NotNull BaseViewHolder helper, @NotNull PlateQuote item) {
      Intrinsics.checkParameterIsNotNull(helper, "helper");
      Intrinsics.checkParameterIsNotNull(item, "item");
      View itemView = helper.itemView;
      Intrinsics.checkExpressionValueIsNotNull(itemView, "helper.itemView");
      Context context = itemView.getContext();
      // The listener is rebound on every bind, so a recycled row reports its current item.
      helper.itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         @SensorsDataInstrumented
         public final void onClick(View view) {
            // clickListener is fetched at click time, so a later replacement also reaches rows
            // already bound.
            QuoteRankPlateAdapter.this.getClickListener().invoke(item);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
         }
      });
      helper.setImageResource(com.soltetec.plutostars.R.id.iv_tag, QuoteFormatter.instance.getExchangeLabelRes(item.getExchange()));

      helper.setText(com.soltetec.plutostars.R.id.tv_name, item.getName());

      helper.setText(com.soltetec.plutostars.R.id.tv_code, item.getCode());

      // The percent text comes from the rate field; there is no separate percent on this item.
      helper.setText(com.soltetec.plutostars.R.id.tv_percent, QuoteFormatter.instance.formatPercent(item.getRate()));

      // Unlike the other ids here, this one comes from this module's R class.
      helper.setText(R.id.tv_top_name, item.getTopName());

      QuoteFormatter formatter = QuoteFormatter.instance;
      Intrinsics.checkExpressionValueIsNotNull(context, "context");
      // Only the percent is coloured, from the rate value; the top name keeps its layout colour.
      helper.setTextColor(com.soltetec.plutostars.R.id.tv_percent, formatter.getChangeColor(context, item.getRate()));
   }

   public QuoteRankPlateAdapter() {
      super(R.layout.item_quote_rank_plate);
   }

   @Override
   public void convert(BaseViewHolder holder, Object item) {
      // The cast is unchecked, so the data must contain only PlateQuote.
      bindPlateItem(holder, (PlateQuote) item);
   }
}
