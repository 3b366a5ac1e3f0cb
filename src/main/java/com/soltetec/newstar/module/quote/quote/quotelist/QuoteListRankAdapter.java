package com.soltetec.newstar.module.quote.quote.quotelist;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.view.ViewUtils;
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter;
import com.soltetec.newstar.module.quote.quote.quotelist.model.RankSortConfig;
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QuoteListRankAdapter
  extends BaseQuickAdapter<SimpleQuote, BaseViewHolder>
{
  public static final Companion Companion = new Companion();
  @NotNull
  private static final RankSortConfig defaultSortConfig = new RankSortConfig("涨幅榜", false, null, null, 0, 0, 0, "涨跌幅", 126, null);
  @NotNull
  public Function2<? super SimpleQuote, ? super Integer, Unit> clickListener;
  /**
   * Applies to every row until the next setDataWithLoading call.
   */
  private boolean loading;
  @NotNull
  private RankSortConfig sortConfig;
  
  public QuoteListRankAdapter()
  {
    this(defaultSortConfig);
  }
  
  public QuoteListRankAdapter(@NotNull RankSortConfig paramRankSortConfig)
  {
    super(R.layout.item_quote_list_rank, (List)new ArrayList());
    this.sortConfig = paramRankSortConfig;
  }
  
  @NotNull
  public final Function2<SimpleQuote, Integer, Unit> getClickListener()
  {
    Function2 localFunction2 = this.clickListener;
    return localFunction2;
  }
  
  public final void setClickListener(@NotNull Function2<? super SimpleQuote, ? super Integer, Unit> paramFunction2)
  {
    this.clickListener = paramFunction2;
  }
  
  protected void bindItem(@NotNull final BaseViewHolder paramBaseViewHolder, @NotNull final SimpleQuote paramSimpleQuote)
  {
    // While loading only the placeholder row is shown
    if (this.loading)
    {
      paramBaseViewHolder.setGone(R.id.rl_loading, true);
      paramBaseViewHolder.setGone(R.id.ll_item_container, false);
      return;
    }
    paramBaseViewHolder.setGone(R.id.rl_loading, false);
    paramBaseViewHolder.setGone(R.id.ll_item_container, true);
    View localView = paramBaseViewHolder.itemView;
    Context localContext = localView.getContext();
    paramBaseViewHolder.itemView.setOnClickListener((View.OnClickListener)new View.OnClickListener()
    {
      @Override
      @SensorsDataInstrumented
      public final void onClick(View paramView)
      {
        // The position is read at click time, so it reflects the current layout rather than the
        // position at bind time.
        QuoteListRankAdapter.this.getClickListener().invoke(paramSimpleQuote, paramBaseViewHolder.getLayoutPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(paramView);
      }
    });
    paramBaseViewHolder.setImageResource(com.soltetec.plutostars.R.id.iv_tag, QuoteFormatter.INSTANCE.getExchangeLabelRes(paramSimpleQuote.getExchange()));
    paramBaseViewHolder.setText(com.soltetec.plutostars.R.id.tv_name, (CharSequence)paramSimpleQuote.getName());
    paramBaseViewHolder.setText(com.soltetec.plutostars.R.id.tv_code, (CharSequence)paramSimpleQuote.getCode());
    paramBaseViewHolder.setText(com.soltetec.plutostars.R.id.tv_price, (CharSequence)QuoteFormatter.INSTANCE.formatPriceByExchange(paramSimpleQuote.getExchange(), paramSimpleQuote.getPrice()));
    // The last column shows volume or market value when sorted by those, otherwise the change percent
    double d;
    // Matched by exact column name. Any other name falls through to the percent layout. The
    // colours swap between modes: with volume or market value the price takes the change colour
    // and the last column is fixed dark. With percent it is the other way round.
    if ("成交量".equals(this.sortConfig.getSubTitle()))
    {
      d = paramSimpleQuote.getTotalVolume();
    }
    else
    {
      if (!"市值".equals(this.sortConfig.getSubTitle()))
      {
        paramBaseViewHolder.setText(com.soltetec.plutostars.R.id.tv_percent, (CharSequence)QuoteFormatter.INSTANCE.formatPercent(paramSimpleQuote.getPercent()));
        paramBaseViewHolder.setTextColor(com.soltetec.plutostars.R.id.tv_price, Color.parseColor("#091428"));
        int i = QuoteFormatter.INSTANCE.getChangeColor(localContext, paramSimpleQuote.getPercent());
        paramBaseViewHolder.setTextColor(com.soltetec.plutostars.R.id.tv_percent, i);
        return;
      }
      d = paramSimpleQuote.getTotalShare();
    }
    paramBaseViewHolder.setText(com.soltetec.plutostars.R.id.tv_percent, (CharSequence)ViewUtils.formatAmount(d));
    paramBaseViewHolder.setTextColor(com.soltetec.plutostars.R.id.tv_price, QuoteFormatter.INSTANCE.getChangeColor(localContext, paramSimpleQuote.getPercent()));
    int j = Color.parseColor("#091428");
    paramBaseViewHolder.setTextColor(com.soltetec.plutostars.R.id.tv_percent, j);
  }
  
  /**
   * The flag is set before the new data, so the redraw triggered by setNewData already uses it. A
   * null list is handed on unchanged.
   */
  public final void setDataWithLoading(@Nullable List<SimpleQuote> paramList, boolean paramBoolean)
  {
    this.loading = paramBoolean;
    super.setNewData(paramList);
  }
  
  /**
   * Does not redraw. Rows show the new column only when they are next bound, for example after
   * setDataWithLoading.
   */
  public final void setSortConfig(@NotNull RankSortConfig paramRankSortConfig)
  {
    this.sortConfig = paramRankSortConfig;
  }
  
  @Override
  public void convert(BaseViewHolder paramBaseViewHolder, SimpleQuote paramSimpleQuote)
  {
    bindItem(paramBaseViewHolder, paramSimpleQuote);
  }
  
  public static final class Companion
  {
    private Companion() {}
  }
}
