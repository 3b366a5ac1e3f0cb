/*
 * Each adapter item is a list of quotes, and the quotes fill the child rows of one container
 * layout in order. bindItems writes quote i into child i: name, price, change, percent, an arrow,
 * a colour and a gradient background. updateQuote copies live price values into every stored quote
 * whose code matches, then rebinds every row. Clicks on a cell go through ItemClickListener to
 * clickListener.
 */
package com.soltetec.newstar.module.quote.quote.quotelist;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.quote.quotelist.format.QuoteFormatter;
import com.soltetec.newstar.module.quote.quote.quotelist.model.SimpleQuote;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.anko.Sdk25PropertiesKt;
import org.jetbrains.annotations.NotNull;

public final class QuoteListIndexAdapter
  extends BaseQuickAdapter<List<SimpleQuote>, BaseViewHolder>
{
  @NotNull
  public Function1<? super SimpleQuote, Unit> clickListener;
  
  public QuoteListIndexAdapter()
  {
    super(R.layout.item_quote_list_index, (List)new ArrayList());
  }
  
  /**
   * Builds a top-to-bottom two-colour gradient. Any exception is swallowed, and the view then
   * keeps its old background.
   */
  private final void setRowBackground(View view)
  {
    try
    {
      String[] colorStrings = new String[2];
      colorStrings[0] = "#1ABDBFC2";
      colorStrings[1] = "#00BDBFC2";
      int[] colors = new int[2];
      colors[0] = Color.parseColor(colorStrings[0]);
      colors[1] = Color.parseColor(colorStrings[1]);
      GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
      gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
      gradient.setShape(GradientDrawable.RECTANGLE);
      if (view != null) {
        view.setBackground(gradient);
      }
      return;
    }
    catch (Exception e) {}
  }
  
  @NotNull
  public final Function1<SimpleQuote, Unit> getClickListener()
  {
    Function1 listener = this.clickListener;
    return listener;
  }
  
  public final void setClickListener(@NotNull Function1<? super SimpleQuote, Unit> clickListener)
  {
    this.clickListener = clickListener;
  }
  
  protected void bindItems(@NotNull BaseViewHolder holder, @NotNull List<SimpleQuote> quotes)
  {
    Context context = holder.itemView.getContext();
    int index = 0;
    Iterator iterator = quotes.iterator();
    while (iterator.hasNext())
    {
      SimpleQuote quote = (SimpleQuote)iterator.next();
      int next = index + 1;
      // Each quote fills the row at the same position in the container
      View itemView = ((LinearLayout)holder.getView(R.id.ll_item_container)).getChildAt(index);
      TextView nameView = (TextView)itemView.findViewById(com.soltetec.plutostars.R.id.tv_stock_name);
      ImageView directionView = (ImageView)itemView.findViewById(R.id.iv_direction);
      TextView priceView = (TextView)itemView.findViewById(R.id.tv_stock_price);
      TextView diffView = (TextView)itemView.findViewById(R.id.tv_stock_diff);
      TextView profitView = (TextView)itemView.findViewById(R.id.tv_stock_profit);
      // Replaces any listener left from an earlier bind of this recycled cell.
      itemView.setOnClickListener(new ItemClickListener(quote, this, holder, context));
      nameView.setText(quote.getName());
      priceView.setText(QuoteFormatter.INSTANCE.formatPriceByExchange(quote.getMarket(), quote.getPrice()));
      diffView.setText(QuoteFormatter.INSTANCE.formatQuantity(quote.getMarket(), quote.getChange()));
      profitView.setText(QuoteFormatter.INSTANCE.formatPercent(quote.getPercent()));
      int directionRes;
      // The arrow follows the sign of percent: 1.2 picks the up icon, -0.5 the down icon, and
      // exactly 0 passes -1, so neither icon is chosen.
      if (quote.getPercent() > 0) {
        directionRes = R.mipmap.ic_index_quote_up;
      } else if (quote.getPercent() < 0) {
        directionRes = R.mipmap.ic_index_quote_down;
      } else {
        directionRes = -1;
      }
      Sdk25PropertiesKt.setImageResource(directionView, directionRes);
      // One colour, chosen from the change rather than the percent, is shared by the price, diff
      // and percent texts.
      int changeColor = QuoteFormatter.INSTANCE.getChangeColor(context, quote.getChange());
      priceView.setTextColor(changeColor);
      diffView.setTextColor(changeColor);
      profitView.setTextColor(changeColor);
      setRowBackground(itemView);
      index = next;
    }
  }
  
  public final void updateQuote(@NotNull SimpleQuote quote)
  {
    Iterator rowIterator = getData().iterator();
    while (rowIterator.hasNext())
    {
      List row = (List)rowIterator.next();
      Iterator quoteIterator = row.iterator();
      while (quoteIterator.hasNext())
      {
        SimpleQuote rowQuote = (SimpleQuote)quoteIterator.next();
        // Matches codes ignoring case. Every matching quote in every row is updated, not only the
        // first, and name and market stay as they were.
        if (StringsKt.equals(rowQuote.getCode(), quote.getCode(), true))
        {
          rowQuote.setPrice(quote.getPrice());
          rowQuote.setChange(quote.getChange());
          rowQuote.setPercent(quote.getPercent());
        }
      }
    }
    // Rebinds all rows even when no code matched.
    notifyDataSetChanged();
  }
  
  @Override
  public void convert(BaseViewHolder holder, List<SimpleQuote> quotes)
  {
    bindItems(holder, quotes);
  }
}
