/*
 * Handles a click on one quote cell of an index row. It passes its quote to the adapter's
 * clickListener, then reports the click to the analytics helper.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final class ItemClickListener
  implements View.OnClickListener
{
  final SimpleQuote item;
  final QuoteListIndexAdapter adapter;
  final BaseViewHolder holder;
  final Context context;
  
  ItemClickListener(SimpleQuote item, QuoteListIndexAdapter adapter, BaseViewHolder holder, Context context)
  {
    this.item = item;
    this.adapter = adapter;
    this.holder = holder;
    this.context = context;
  }
  
  @Override
  @SensorsDataInstrumented
  public final void onClick(View view)
  {
    // The listener is read at click time, so a later setClickListener also applies to rows that
    // are already bound.
    this.adapter.getClickListener().invoke(this.item);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }
}
