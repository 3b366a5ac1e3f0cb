/*
 * Shows a ranking list with one quote per row: exchange tag, name, code, price, and a last column
 * chosen by the sortConfig subtitle. setDataWithLoading sets a loading flag that switches every
 * row to its placeholder. This adapter does not override setNewData, so a plain setNewData keeps
 * whatever loading value was set last. setSortConfig only stores the new config, and rows change
 * only when they are bound again. Row clicks pass the quote and its layout position to
 * clickListener.
 */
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
   * Stays as last passed to setDataWithLoading, because nothing else resets it.
   */
  private boolean loading;
  @NotNull
  private RankSortConfig sortConfig;
  
  public QuoteListRankAdapter()
  {
    this(defaultSortConfig);
  }
  
  public QuoteListRankAdapter(@NotNull RankSortConfig sortConfig)
  {
    super(R.layout.item_quote_list_rank, (List)new ArrayList());
    this.sortConfig = sortConfig;
  }
  
  @NotNull
  public final Function2<SimpleQuote, Integer, Unit> getClickListener()
  {
    Function2 listener = this.clickListener;
    return listener;
  }
  
  public final void setClickListener(@NotNull Function2<? super SimpleQuote, ? super Integer, Unit> clickListener)
  {
    this.clickListener = clickListener;
  }
  
  protected void bindItem(@NotNull final BaseViewHolder holder, @NotNull final SimpleQuote quote)
  {
    // While loading only the placeholder row is shown
    if (this.loading)
    {
      holder.setGone(R.id.rl_loading, true);
      holder.setGone(R.id.ll_item_container, false);
      return;
    }
    holder.setGone(R.id.rl_loading, false);
    holder.setGone(R.id.ll_item_container, true);
    Context context = holder.itemView.getContext();
    holder.itemView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      @SensorsDataInstrumented
      public final void onClick(View view)
      {
        QuoteListRankAdapter.this.getClickListener().invoke(quote, holder.getLayoutPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });
    holder.setImageResource(com.soltetec.plutostars.R.id.iv_tag, QuoteFormatter.INSTANCE.getExchangeLabelRes(quote.getExchange()));
    holder.setText(com.soltetec.plutostars.R.id.tv_name, quote.getName());
    holder.setText(com.soltetec.plutostars.R.id.tv_code, quote.getCode());
    holder.setText(com.soltetec.plutostars.R.id.tv_price, QuoteFormatter.INSTANCE.formatPriceByExchange(quote.getExchange(), quote.getPrice()));
    // The last column shows volume or market value when sorted by those, otherwise the change percent
    double columnValue;
    // Calling equals on the literal makes a null subtitle fall through to the percent branch
    // rather than throw.
    if ("成交量".equals(this.sortConfig.getSubTitle()))
    {
      columnValue = quote.getTotalVolume();
    }
    else
    {
      if (!"市值".equals(this.sortConfig.getSubTitle()))
      {
        holder.setText(com.soltetec.plutostars.R.id.tv_percent, QuoteFormatter.INSTANCE.formatPercent(quote.getPercent()));
        // In percent mode the price keeps a fixed colour and only the percent is coloured by
        // direction. The amount branch below reverses this.
        holder.setTextColor(com.soltetec.plutostars.R.id.tv_price, Color.parseColor("#091428"));
        holder.setTextColor(com.soltetec.plutostars.R.id.tv_percent, QuoteFormatter.INSTANCE.getChangeColor(context, quote.getPercent()));
        return;
      }
      columnValue = quote.getTotalShare();
    }
    // Volume or market value is formatted as an amount in the view that otherwise holds the
    // percent.
    holder.setText(com.soltetec.plutostars.R.id.tv_percent, ViewUtils.formatAmount(columnValue));
    holder.setTextColor(com.soltetec.plutostars.R.id.tv_price, QuoteFormatter.INSTANCE.getChangeColor(context, quote.getPercent()));
    holder.setTextColor(com.soltetec.plutostars.R.id.tv_percent, Color.parseColor("#091428"));
  }
  
  public final void setDataWithLoading(@Nullable List<SimpleQuote> quotes, boolean loading)
  {
    this.loading = loading;
    // Without an override here, this behaves the same as calling setNewData directly.
    super.setNewData(quotes);
  }
  
  public final void setSortConfig(@NotNull RankSortConfig sortConfig)
  {
    // Does not notify the adapter, so callers must refresh the list for rows already bound to
    // switch columns.
    this.sortConfig = sortConfig;
  }
  
  @Override
  public void convert(BaseViewHolder holder, SimpleQuote quote)
  {
    bindItem(holder, quote);
  }
  
  public static final class Companion
  {
    private Companion() {}
  }
}
