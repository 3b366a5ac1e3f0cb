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

/**
 * One row per plate, showing its name and rate and the name and rate of its top security.
 */
final class BkPlateAdapter
  extends BaseQuickAdapter<BKPlate, BaseViewHolder>
{
  @NotNull
  public Function2<? super BKPlate, ? super Integer, Unit> clickListener;
  private boolean loading;
  
  public BkPlateAdapter()
  {
    super(R.layout.item_quote_list_bk_plate, (List)new ArrayList());
  }
  
  @NotNull
  public final Function2<BKPlate, Integer, Unit> getClickListener()
  {
    Function2 localFunction2 = this.clickListener;
    return localFunction2;
  }
  
  public final void setClickListener(@NotNull Function2<? super BKPlate, ? super Integer, Unit> paramFunction2)
  {
    this.clickListener = paramFunction2;
  }
  
  protected void bindItem(@NotNull final BaseViewHolder paramBaseViewHolder, @NotNull final BKPlate paramBKPlate)
  {
    // While loading only the placeholder row is shown
    if (this.loading)
    {
      paramBaseViewHolder.setGone(R.id.cl_loading, true);
      paramBaseViewHolder.setGone(R.id.cl_content, false);
      return;
    }
    paramBaseViewHolder.setGone(R.id.cl_loading, false);
    paramBaseViewHolder.setGone(R.id.cl_content, true);
    View localView = paramBaseViewHolder.itemView;
    Context localContext = localView.getContext();
    paramBaseViewHolder.itemView.setOnClickListener((View.OnClickListener)new View.OnClickListener()
    {
      @Override
      @SensorsDataInstrumented
      public final void onClick(View paramView)
      {
        BkPlateAdapter.this.getClickListener().invoke(paramBKPlate, paramBaseViewHolder.getLayoutPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(paramView);
      }
    });
    // An empty plate name is shown as "--".
    paramBaseViewHolder.setText(R.id.tv_plate_name, (CharSequence)(((CharSequence)paramBKPlate.getPlateName()).length() > 0 ? paramBKPlate.getPlateName() : "--"));
    // Text uses the formatted rate, while the colour below uses the raw rate.
    paramBaseViewHolder.setText(R.id.tv_plate_profit, (CharSequence)QuoteFormatter.INSTANCE.formatPercent(paramBKPlate.getFormatPlateRate()));
    paramBaseViewHolder.setText(R.id.tv_top_name, (CharSequence)paramBKPlate.getTopSecurityName());
    paramBaseViewHolder.setText(R.id.tv_top_profit, (CharSequence)QuoteFormatter.INSTANCE.formatPercent(paramBKPlate.getFormatTopRate()));
    paramBaseViewHolder.setTextColor(R.id.tv_plate_profit, QuoteFormatter.INSTANCE.getChangeColor(localContext, paramBKPlate.getPlateRate()));
    paramBaseViewHolder.setTextColor(R.id.tv_top_profit, QuoteFormatter.INSTANCE.getChangeColor(localContext, paramBKPlate.getTopRate()));
  }
  
  public final void setDataWithLoading(@Nullable List<BKPlate> paramList, boolean paramBoolean)
  {
    // Calls super directly to skip the override below, which would reset the flag.
    this.loading = paramBoolean;
    super.setNewData(paramList);
  }
  
  @Override
  public void convert(BaseViewHolder paramBaseViewHolder, BKPlate paramBKPlate)
  {
    bindItem(paramBaseViewHolder, paramBKPlate);
  }
  
  /**
   * Any plain data set clears loading, so placeholders appear only through
   * setDataWithLoading(list, true).
   */
  @Override
  public void setNewData(@Nullable List<BKPlate> paramList)
  {
    this.loading = false;
    super.setNewData(paramList);
  }
}
