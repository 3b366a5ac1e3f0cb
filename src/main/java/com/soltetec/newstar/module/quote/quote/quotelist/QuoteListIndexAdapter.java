package com.soltetec.newstar.module.quote.quote.quotelist;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

/**
 * Each list item is one row holding several index quotes. Quote n is drawn into child n of
 * ll_item_container.
 */
public final class QuoteListIndexAdapter
  extends BaseQuickAdapter<List<SimpleQuote>, BaseViewHolder>
{
  @NotNull
  public Function1<? super SimpleQuote, Unit> clickListener;
  
  public QuoteListIndexAdapter()
  {
    // Starts empty. Rows arrive through the base adapter's data setters.
    super(R.layout.item_quote_list_index, (List)new ArrayList());
  }
  
  /**
   * Vertical fade from a grey at alpha 0x1A (26/255, about 10%) down to the same grey fully
   * transparent. Type 0 is a linear gradient and shape 0 a rectangle. Any exception is swallowed,
   * leaving the old background.
   */
  private final void setRowBackground(View paramView)
  {
    try
    {
      String[] arrayOfString = new String[2];
      arrayOfString[0] = "#1ABDBFC2";
      arrayOfString[1] = "#00BDBFC2";
      int[] arrayOfInt = new int[2];
      arrayOfInt[0] = Color.parseColor(arrayOfString[0]);
      arrayOfInt[1] = Color.parseColor(arrayOfString[1]);
      GradientDrawable localGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, arrayOfInt);
      localGradientDrawable.setGradientType(0);
      localGradientDrawable.setShape(0);
      if (paramView != null) {
        paramView.setBackground((Drawable)localGradientDrawable);
      }
      return;
    }
    catch (Exception localException) {}
  }
  
  @NotNull
  public final Function1<SimpleQuote, Unit> getClickListener()
  {
    Function1 localFunction1 = this.clickListener;
    return localFunction1;
  }
  
  public final void setClickListener(@NotNull Function1<? super SimpleQuote, Unit> paramFunction1)
  {
    this.clickListener = paramFunction1;
  }
  
  /**
   * The container needs at least as many children as the list has quotes. Otherwise getChildAt
   * returns null and the lookups below throw.
   */
  protected void bindItems(@NotNull BaseViewHolder paramBaseViewHolder, @NotNull List<SimpleQuote> paramList)
  {
    Object localObject = paramBaseViewHolder.itemView;
    localObject = ((View)localObject).getContext();
    int i = 0;
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      SimpleQuote localSimpleQuote = (SimpleQuote)localIterator.next();
      int j = i + 1;
      // Each quote fills the row at the same position in the container
      View localView = ((LinearLayout)paramBaseViewHolder.getView(R.id.ll_item_container)).getChildAt(i);
      TextView localTextView1 = (TextView)localView.findViewById(com.soltetec.plutostars.R.id.tv_stock_name);
      ImageView localImageView = (ImageView)localView.findViewById(R.id.iv_direction);
      TextView localTextView2 = (TextView)localView.findViewById(R.id.tv_stock_price);
      TextView localTextView3 = (TextView)localView.findViewById(R.id.tv_stock_diff);
      TextView localTextView4 = (TextView)localView.findViewById(R.id.tv_stock_profit);
      // A new listener is set on every bind, so a click always reports the quote bound most
      // recently to that slot.
      localView.setOnClickListener((View.OnClickListener)new ItemClickListener(localSimpleQuote, this, paramBaseViewHolder, (Context)localObject));
      localTextView1.setText((CharSequence)localSimpleQuote.getName());
      localTextView2.setText((CharSequence)QuoteFormatter.INSTANCE.formatPriceByExchange(localSimpleQuote.getMarket(), localSimpleQuote.getPrice()));
      localTextView3.setText((CharSequence)QuoteFormatter.INSTANCE.formatQuantity(localSimpleQuote.getMarket(), localSimpleQuote.getChange()));
      localTextView4.setText((CharSequence)QuoteFormatter.INSTANCE.formatPercent(localSimpleQuote.getPercent()));
      int k;
      // An arrow is chosen by the sign of percent. A zero change passes -1 instead of an arrow
      // resource.
      if (localSimpleQuote.getPercent() > 0) {
        k = R.mipmap.ic_index_quote_up;
      } else if (localSimpleQuote.getPercent() < 0) {
        k = R.mipmap.ic_index_quote_down;
      } else {
        k = -1;
      }
      Sdk25PropertiesKt.setImageResource(localImageView, k);
      // Colour follows the absolute change, not the percent, and is shared by price, change and
      // percent.
      int m = QuoteFormatter.INSTANCE.getChangeColor((Context)localObject, localSimpleQuote.getChange());
      localTextView2.setTextColor(m);
      localTextView3.setTextColor(m);
      localTextView4.setTextColor(m);
      setRowBackground(localView);
      i = j;
    }
  }
  
  /**
   * Matches codes ignoring case across every row, and updates each match, duplicates included. An
   * unknown code changes nothing but still redraws the whole list.
   */
  public final void updateQuote(@NotNull SimpleQuote paramSimpleQuote)
  {
    Iterator localIterator1 = getData().iterator();
    while (localIterator1.hasNext())
    {
      List localList = (List)localIterator1.next();
      Iterator localIterator2 = ((Iterable)localList).iterator();
      while (localIterator2.hasNext())
      {
        SimpleQuote localSimpleQuote = (SimpleQuote)localIterator2.next();
        if (StringsKt.equals(localSimpleQuote.getCode(), paramSimpleQuote.getCode(), true))
        {
          localSimpleQuote.setPrice(paramSimpleQuote.getPrice());
          localSimpleQuote.setChange(paramSimpleQuote.getChange());
          localSimpleQuote.setPercent(paramSimpleQuote.getPercent());
        }
      }
    }
    notifyDataSetChanged();
  }
  
  @Override
  public void convert(BaseViewHolder paramBaseViewHolder, List<SimpleQuote> paramList)
  {
    bindItems(paramBaseViewHolder, paramList);
  }
}
