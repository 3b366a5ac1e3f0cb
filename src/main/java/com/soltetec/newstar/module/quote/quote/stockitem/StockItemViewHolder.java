/*
 * Binds one Stock to a quote list row: its name, symbol and latest price, a themed label icon, and
 * a colored change percentage, plus a bottom divider whose visibility the adapter sets. bind runs
 * the helper methods in turn and then attaches a fresh click handler that captures that stock, so
 * a recycled row reports the stock it currently shows. Colors and icons come from the
 * IThemeResource given at construction. Missing quotation or statistics data falls back to empty
 * text or zero values.
 */
package com.soltetec.newstar.module.quote.quote.stockitem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneza.StockFormatter;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.Stock;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.support.util.StockPercentKt;
import com.soltetec.newstar.support.widget.BaseViewHolder2;
import com.soltetec.plutostars.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.skin.IThemeResource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StockItemViewHolder
  extends BaseViewHolder2
{
  private final View bottomCutLine;
  @Nullable
  private Function1<? super Stock, Unit> clickListener;
  private final ImageView iconView;
  private final TextView priceChangeView;
  private final TextView priceView;
  @NotNull
  private final TextView stockIdView;
  @NotNull
  private final TextView stockNameView;
  private final IThemeResource themeResource;
  
  public StockItemViewHolder(@NotNull View itemView, @Nullable Function1<? super Stock, Unit> clickListener, @NotNull IThemeResource themeResource)
  {
    super(NBApplication.getInstance(), itemView);
    this.themeResource = themeResource;
    stockNameView = (TextView)itemView.findViewById(R.id.tv_stock_name);
    priceView = (TextView)itemView.findViewById(R.id.tv_lastest_quoted_price);
    stockIdView = (TextView)itemView.findViewById(R.id.tv_stock_id);
    priceChangeView = (TextView)itemView.findViewById(R.id.tv_quoted_price_change);
    iconView = (ImageView)itemView.findViewById(R.id.iv);
    bottomCutLine = itemView.findViewById(R.id.v_bottom_cut_line);
    this.clickListener = clickListener;
  }
  
  private final void bindClick(final Stock stock)
  {
    this.itemView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      @SensorsDataInstrumented
      public final void onClick(View view)
      {
        // A null listener skips the callback, but the click is still passed to trackViewOnClick.
        Function1<Stock, Unit> listener = StockItemViewHolder.this.getClickListener();
        if (listener != null) {
          listener.invoke(stock);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });
  }
  
  private final void bindIcon(ImageView imageView, Stock stock)
  {
    // A missing ImageView is skipped; getStockLabelIcon picks the icon from the stock, and the
    // theme resolves it to a drawable.
    if (imageView != null) {
      imageView.setImageDrawable(themeResource.getThemeMipmap(StockPercentKt.getStockLabelIcon(stock)));
    }
  }
  
  private final void bindPrice(TextView textView, Stock stock)
  {
    // Stays empty when there is no stock or quotation, so the row shows a blank price rather than
    // 0.
    String text = "";
    DynaQuotation quotation;
    Double currentPrice;
    if (stock != null && (quotation = stock.dynaQuotation) != null) {
      currentPrice = quotation.lastPrice;
    } else {
      currentPrice = null;
    }
    if (currentPrice != null)
    {
      DynaQuotation lastQuotation;
      double lastPrice;
      if (stock != null && (lastQuotation = stock.dynaQuotation) != null) {
        lastPrice = lastQuotation.lastPrice;
      } else {
        lastPrice = 0.0D;
      }
      // stock is non-null here because currentPrice is only set when the stock and its quotation
      // exist, and lastPrice repeats that same lookup.
      text = StockFormatter.formatNumber(lastPrice, false, stock.getDecimalDigits());
    }
    if (textView != null) {
      textView.setText(text);
    }
  }
  
  @Nullable
  public final Function1<Stock, Unit> getClickListener()
  {
    return (Function1<Stock, Unit>)clickListener;
  }
  
  public final void bind(@Nullable Stock stock)
  {
    stockNameView.setText(stock != null ? stock.name : null);
    stockIdView.setText(stock != null ? stock.symbol : null);
    bindPrice(priceView, stock);
    bindIcon(iconView, stock);
    TextView changeView = priceChangeView;
    // Both prices default to 0 when their source is missing; a stock with a quotation but no
    // statistics passes its last price and 0 to formatChangePercent.
    float preClosePrice = 0.0F;
    DynaQuotation quotation;
    float lastPrice;
    if (stock != null && (quotation = stock.dynaQuotation) != null) {
      lastPrice = (float)quotation.lastPrice;
    } else {
      lastPrice = 0.0F;
    }
    if (stock != null)
    {
      Stock.Statistics statistics = stock.statistics;
      if (statistics != null) {
        preClosePrice = (float)statistics.preClosePrice;
      }
    }
    String changeText = StockFormatter.formatChangePercent(lastPrice, preClosePrice, 2);
    IThemeResource resource = themeResource;
    if (changeView != null)
    {
      Context context = changeView.getContext();
      // Text and color are set only when the view has a context, which getStockColorRes needs to
      // pick the color resource.
      if (context != null)
      {
        int color = resource.getThemeColor(StockFormatter.getStockColorRes(context, stock));
        changeView.setText(changeText);
        changeView.setTextColor(color);
      }
    }
    bindClick(stock);
  }
  
  // Passing true makes the bottom line invisible, false shows it.
  public final void setBottomLineHidden(boolean hidden)
  {
    View line = bottomCutLine;
    if (line != null)
    {
      int visibility;
      if (hidden) {
        // INVISIBLE, so the line still takes up layout space.
        visibility = View.INVISIBLE;
      } else {
        visibility = View.VISIBLE;
      }
      line.setVisibility(visibility);
    }
  }
}
