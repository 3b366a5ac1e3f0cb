/*
 * Binds sector plate rows, each showing the plate's name and change percent beside its top
 * security's name and percent, with both percents coloured by direction. setDataWithLoading sets a
 * loading flag together with the data, and while that flag is on every row shows only its
 * placeholder. The overriding setNewData clears the flag, so plain data updates always show
 * content. Row clicks pass the plate and its layout position to clickListener, which must be set
 * before the first click.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.httpprovider.data.BKPlate;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class BkPlateAdapter
  extends BaseQuickAdapter<BKPlate, BaseViewHolder>
{
  @NotNull
  public Function2<? super BKPlate, ? super Integer, Unit> clickListener;
  /**
   * Applies to every row at once, and bindItem reads it on each bind.
   */
  private boolean loading;
  
  public BkPlateAdapter()
  {
    super(R.layout.item_quote_list_bk_plate, (List)new ArrayList());
  }
  
  @NotNull
  public final Function2<BKPlate, Integer, Unit> getClickListener()
  {
    Function2 listener = this.clickListener;
    return listener;
  }
  
  public final void setClickListener(@NotNull Function2<? super BKPlate, ? super Integer, Unit> clickListener)
  {
    this.clickListener = clickListener;
  }
  
  protected void bindItem(@NotNull final BaseViewHolder holder, @NotNull final BKPlate plate)
  {
    // While loading only the placeholder row is shown
    if (this.loading)
    {
      holder.setGone(R.id.cl_loading, true);
      holder.setGone(R.id.cl_content, false);
      return;
    }
    // In this library setGone(id, true) makes the view visible and false makes it gone, so these
    // two calls swap the placeholder for the content.
    holder.setGone(R.id.cl_loading, false);
    holder.setGone(R.id.cl_content, true);
    Context context = holder.itemView.getContext();
    // A new listener is set on each bind, so a recycled row never keeps the previous plate.
    holder.itemView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      @SensorsDataInstrumented
      public final void onClick(View view)
      {
        BkPlateAdapter.this.getClickListener().invoke(plate, holder.getLayoutPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });
    // An empty plate name is shown as "--".
    holder.setText(R.id.tv_plate_name, plate.getPlateName().length() > 0 ? plate.getPlateName() : "--");
    holder.setText(R.id.tv_plate_profit, QuoteFormatter.INSTANCE.formatPercent(plate.getFormatPlateRate()));
    holder.setText(R.id.tv_top_name, plate.getTopSecurityName());
    holder.setText(R.id.tv_top_profit, QuoteFormatter.INSTANCE.formatPercent(plate.getFormatTopRate()));
    // The text comes from the formatted rate, but the colour is chosen from the raw rate.
    holder.setTextColor(R.id.tv_plate_profit, QuoteFormatter.INSTANCE.getChangeColor(context, plate.getPlateRate()));
    holder.setTextColor(R.id.tv_top_profit, QuoteFormatter.INSTANCE.getChangeColor(context, plate.getTopRate()));
  }
  
  public final void setDataWithLoading(@Nullable List<BKPlate> plates, boolean loading)
  {
    this.loading = loading;
    // Calls the superclass directly, because the override below would reset loading to false.
    super.setNewData(plates);
  }
  
  @Override
  public void convert(BaseViewHolder holder, BKPlate plate)
  {
    bindItem(holder, plate);
  }
  
  @Override
  public void setNewData(@Nullable List<BKPlate> plates)
  {
    // Plain data updates always leave loading mode.
    this.loading = false;
    super.setNewData(plates);
  }
}
