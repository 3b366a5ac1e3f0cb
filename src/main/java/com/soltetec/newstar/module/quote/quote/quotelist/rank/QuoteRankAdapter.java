/*
 * Binds SimpleQuote rows of a rank list into the item_quote_rank layout. The base adapter calls
 * convert for each row; it casts the item and passes it to bindRankItem. That method fills in the
 * exchange tag, name, code, price, percent and change, and colours percent and change from the
 * percent value. It also routes a row click to clickListener, which must be set before the first
 * click.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.rank;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter;
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata
public final class QuoteRankAdapter extends BaseQuoteRankAdapter {

   /**
    * If this is left null, the first click makes getClickListener throw an uninitialized-property
    * exception.
    */
   @NotNull
   public Function1<? super SimpleQuote, Unit> clickListener;

   @NotNull
   @SuppressWarnings("unchecked")
   public final Function1<SimpleQuote, Unit> getClickListener() {
      Function1<? super SimpleQuote, Unit> listener = this.clickListener;
      if(listener == null) {
         Intrinsics.throwUninitializedPropertyAccessException("clickListener");
      }

      // The cast drops the "? super" wildcard so that callers can invoke the listener directly
      // with a SimpleQuote.
      return (Function1<SimpleQuote, Unit>) listener;
   }


   public final void setClickListener(@NotNull Function1<? super SimpleQuote, Unit> listener) {
      Intrinsics.checkParameterIsNotNull(listener, "<set-?>");
      this.clickListener = listener;
   }

   protected void bindRankItem(@NotNull BaseViewHolder helper, @NotNull SimpleQuote item) {
      Intrinsics.checkParameterIsNotNull(helper, "helper");
      Intrinsics.checkParameterIsNotNull(item, "item");
      View itemView = helper.itemView;
      Intrinsics.checkExpressionValueIsNotNull(itemView, "helper.itemView");
      Context context = itemView.getContext();
      // A new listener is set on every bind, so a recycled row always reports the item it shows
      // now, not the one it showed before.
      helper.itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         @SensorsDataInstrumented
         public final void onClick(View view) {
            // The listener is fetched at click time, not bind time. Replacing clickListener later
            // also affects rows already on screen.
            QuoteRankAdapter.this.getClickListener().invoke(item);
            // Click tracking runs after the callback, so it is skipped if the callback throws.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
         }
      });
      helper.setImageResource(com.soltetec.plutostars.R.id.iv_tag, QuoteFormatter.instance.getExchangeLabelRes(item.getExchange()));

      helper.setText(com.soltetec.plutostars.R.id.tv_name, item.getName());

      helper.setText(com.soltetec.plutostars.R.id.tv_code, item.getCode());

      // Price digits follow the item's exchange rather than a fixed format.
      helper.setText(com.soltetec.plutostars.R.id.tv_price, QuoteFormatter.instance.formatPriceByExchange(item.getExchange(), item.getPrice()));

      helper.setText(com.soltetec.plutostars.R.id.tv_percent, QuoteFormatter.instance.formatPercent(item.getPercent()));

      helper.setText(com.soltetec.plutostars.R.id.tv_diff, QuoteFormatter.instance.formatQuantity(item.getExchange(), item.getChange()));

      QuoteFormatter formatter = QuoteFormatter.instance;
      Intrinsics.checkExpressionValueIsNotNull(context, "context");
      // One colour is chosen from the percent and applied to both percent and change, so the two
      // fields always share a colour.
      int color = formatter.getChangeColor(context, item.getPercent());
      helper.setTextColor(com.soltetec.plutostars.R.id.tv_percent, color);
      helper.setTextColor(com.soltetec.plutostars.R.id.tv_diff, color);
   }

   public QuoteRankAdapter() {
      super(R.layout.item_quote_rank);
   }

   @Override
   public void convert(BaseViewHolder holder, Object item) {
      // The cast is unchecked. The adapter's data must hold only SimpleQuote, or binding throws
      // ClassCastException.
      bindRankItem(holder, (SimpleQuote) item);
   }
}
