/*
 * Shows a five-level order book: five sell rows and five buy rows, each with a name, a price and a
 * volume text view. bindViews groups the rows into six lists ordered from level 1 to level 5,
 * which applyTheme, applyTextSize and updateOrders walk by index. updateOrders posts its work to
 * the view's message queue. For each level in the given data it writes the price, colored against
 * categoryInfo.preClose, and the volume; levels absent from the data keep their previous text.
 * categoryInfo must be set before the first update that carries data, since it is read without a
 * null check.
 */
package com.nortevio.stock.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.theme.ChartTheme;
import com.nortevio.stock.chart.utils.NumberUtil;
import com.nortevio.stock.chart.utils.QuoteUtil;
import com.lorneza.data.Mmp;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

public class FiveOrderView extends LinearLayout {
    /**
     * Public and assigned from outside; only preClose is read, to color prices in updateOrders.
     */
    public CategoryInfo categoryInfo;
    private TextView sell5Name;
    private TextView sell4Name;
    private TextView sell3Name;
    private TextView sell2Name;
    private TextView sell1Name;
    private TextView buy5Name;
    private TextView buy4Name;
    private TextView buy3Name;
    private TextView buy2Name;
    private TextView buy1Name;

    private TextView sell5Value;
    private TextView sell4Value;
    private TextView sell3Value;
    private TextView sell2Value;
    private TextView sell1Value;
    private TextView sell5Number;
    private TextView sell4Number;
    private TextView sell3Number;
    private TextView sell2Number;
    private TextView sell1Number;
    private TextView buy5Value;
    private TextView buy4Value;
    private TextView buy3Value;
    private TextView buy2Value;
    private TextView buy1Value;
    private TextView buy5Number;
    private TextView buy4Number;
    private TextView buy3Number;
    private TextView buy2Number;
    private TextView buy1Number;
    private View dividerView;

    /**
     * Index 0 holds level 1 and index 4 holds level 5; bindViews replaces these empty lists with
     * the looked-up views.
     */
    private List<TextView> sellNameViews = new ArrayList<>();
    private List<TextView> sellValueViews = new ArrayList<>();
    private List<TextView> sellNumberViews = new ArrayList<>();
    private List<TextView> buyNameViews = new ArrayList<>();
    private List<TextView> buyValueViews = new ArrayList<>();
    private List<TextView> buyNumberViews = new ArrayList<>();

    public FiveOrderView(Context context) {
        this(context, null);
    }

    public FiveOrderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_stock_five_order, this, true);
        bindViews();
        applyTheme();
        applyTextSize();
    }

    /**
     * A zero price means the level has no quote, so it gets the plain theme text color instead of
     * an up or down color.
     */
    private int priceColor(float price, float preClose) {
        if (price == 0) return ChartTheme.ThemeHolder.fiveOrder.textColor;
        else return QuoteUtil.getPriceColor(price, preClose);
    }

    /**
     * Always uses two decimals, whatever the category; zero shows "--".
     */
    private String formatPrice(float price) {
        return price == 0? "--": NumberUtil.format(price, 2);
    }

    /**
     * Zero shows "--". Otherwise the volume is integer-divided by 100 before formatting with one
     * decimal; for example, 12345 becomes 123 and 99 becomes 0.
     */
    private String formatVolume(long volume) {
        return volume == 0? "--" : QuoteUtil.formatVolume(volume / 100, 1, false);
    }

    private void bindViews() {
        sell5Name = (TextView) findViewById(R.id.tv_sell5_name);
        sell4Name = (TextView) findViewById(R.id.tv_sell4_name);
        sell3Name = (TextView) findViewById(R.id.tv_sell3_name);
        sell2Name = (TextView) findViewById(R.id.tv_sell2_name);
        sell1Name = (TextView) findViewById(R.id.tv_sell1_name);
        // Listed from level 1 up, the reverse of the lookup order above, so list index i maps to
        // level i + 1.
        sellNameViews = Lists.newArrayList(
                sell1Name, sell2Name, sell3Name, sell4Name, sell5Name
        );
        sell5Value = (TextView) findViewById(R.id.tv_sell5_value);
        sell4Value = (TextView) findViewById(R.id.tv_sell4_value);
        sell3Value = (TextView) findViewById(R.id.tv_sell3_value);
        sell2Value = (TextView) findViewById(R.id.tv_sell2_value);
        sell1Value = (TextView) findViewById(R.id.tv_sell1_value);
        sellValueViews = Lists.newArrayList(
                sell1Value, sell2Value, sell3Value, sell4Value, sell5Value
        );
        sell5Number = (TextView) findViewById(R.id.tv_sell5_number);
        sell4Number = (TextView) findViewById(R.id.tv_sell4_number);
        sell3Number = (TextView) findViewById(R.id.tv_sell3_number);
        sell2Number = (TextView) findViewById(R.id.tv_sell2_number);
        sell1Number = (TextView) findViewById(R.id.tv_sell1_number);
        sellNumberViews = Lists.newArrayList(
                sell1Number, sell2Number, sell3Number, sell4Number, sell5Number
        );
        buy5Name = (TextView) findViewById(R.id.tv_buy5_name);
        buy4Name = (TextView) findViewById(R.id.tv_buy4_name);
        buy3Name = (TextView) findViewById(R.id.tv_buy3_name);
        buy2Name = (TextView) findViewById(R.id.tv_buy2_name);
        buy1Name = (TextView) findViewById(R.id.tv_buy1_name);
        buyNameViews = Lists.newArrayList(
                buy1Name, buy2Name, buy3Name, buy4Name, buy5Name
        );
        buy5Value = (TextView) findViewById(R.id.tv_buy5_value);
        buy4Value = (TextView) findViewById(R.id.tv_buy4_value);
        buy3Value = (TextView) findViewById(R.id.tv_buy3_value);
        buy2Value = (TextView) findViewById(R.id.tv_buy2_value);
        buy1Value = (TextView) findViewById(R.id.tv_buy1_value);
        buyValueViews = Lists.newArrayList(
                buy1Value, buy2Value, buy3Value, buy4Value, buy5Value
        );
        buy5Number = (TextView) findViewById(R.id.tv_buy5_number);
        buy4Number = (TextView) findViewById(R.id.tv_buy4_number);
        buy3Number = (TextView) findViewById(R.id.tv_buy3_number);
        buy2Number = (TextView) findViewById(R.id.tv_buy2_number);
        buy1Number = (TextView) findViewById(R.id.tv_buy1_number);
        buyNumberViews = Lists.newArrayList(
                buy1Number, buy2Number, buy3Number, buy4Number, buy5Number
        );

        dividerView = findViewById(R.id.line);
    }

    /**
     * All thirty row views get the same theme size, which TextView.setTextSize(float) treats as
     * scaled pixels.
     */
    private void applyTextSize() {
        for (TextView textView : buyNameViews)   textView.setTextSize(ChartTheme.ThemeHolder.fiveOrder.textSize);
        for (TextView textView : buyNumberViews) textView.setTextSize(ChartTheme.ThemeHolder.fiveOrder.textSize);
        for (TextView textView : sellNameViews) textView.setTextSize(ChartTheme.ThemeHolder.fiveOrder.textSize);
        for (TextView textView : sellNumberViews) textView.setTextSize(ChartTheme.ThemeHolder.fiveOrder.textSize);
        for (TextView textView : buyValueViews)   textView.setTextSize(ChartTheme.ThemeHolder.fiveOrder.textSize);
        for (TextView textView : sellValueViews) textView.setTextSize(ChartTheme.ThemeHolder.fiveOrder.textSize);
    }

    /**
     * Only the name and volume views get the theme text color. Price views are colored per level
     * in updateOrders, so they are left out here.
     */
    public void applyTheme() {
        setBackgroundColor(ChartTheme.ThemeHolder.fiveOrder.backgroundColor);
        dividerView.setBackgroundColor(ChartTheme.ThemeHolder.colorPalette.dividerColor);
        for (TextView textView : buyNameViews) textView.setTextColor(ChartTheme.ThemeHolder.fiveOrder.textColor);
        for (TextView textView : buyNumberViews)
            textView.setTextColor(ChartTheme.ThemeHolder.fiveOrder.textColor);
        for (TextView textView : sellNameViews) textView.setTextColor(ChartTheme.ThemeHolder.fiveOrder.textColor);
        for (TextView textView : sellNumberViews)
            textView.setTextColor(ChartTheme.ThemeHolder.fiveOrder.textColor);
    }

    public void updateOrders(final Mmp mmp) {
        // Posting defers the writes to the UI thread, and the mmp lists are read when the runnable
        // runs, not when updateOrders is called.
        post(new Runnable() {
            @Override
            public void run() {
                List<Mmp.Data> buyDatas = mmp.buyDatas;
                List<Mmp.Data> sellDatas = mmp.sellDatas;
                // Each side may hold at most five entries, the size of the view lists; a sixth
                // entry would make get(i) throw. A null or empty side leaves its rows untouched.
                if(buyDatas != null && buyDatas.size() > 0){
                    for(int i = 0; i < buyDatas.size(); i++) {
                        Mmp.Data data = buyDatas.get(i);
                        buyValueViews.get(i).setText(formatPrice((float) data.price));
                        // A nonzero price is colored by QuoteUtil.getPriceColor against the
                        // previous close from categoryInfo.
                        buyValueViews.get(i).setTextColor(priceColor((float) data.price, categoryInfo.preClose));
                        buyNumberViews.get(i).setText(formatVolume(data.volume));
                    }
                }
                if(sellDatas != null && sellDatas.size() > 0){
                    // The sell side follows the same per-level steps as the buy side, using the
                    // sell view lists.
                    for(int i = 0; i < sellDatas.size(); i++) {
                        Mmp.Data data = sellDatas.get(i);
                        sellValueViews.get(i).setText(formatPrice((float) data.price));
                        sellValueViews.get(i).setTextColor(priceColor((float) data.price, categoryInfo.preClose));
                        sellNumberViews.get(i).setText(formatVolume(data.volume));
                    }
                }
            }
        });
    }
}
