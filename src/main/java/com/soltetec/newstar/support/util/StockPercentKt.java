/*
 * Maps a stock's price change to display colors and backgrounds by its sign, and maps a stock to
 * its market label icon. The two plain-color methods use fixed ARGB values. The theme methods
 * resolve up, down and flat resources through an IThemeResource, so they follow the active skin.
 */
package com.soltetec.newstar.support.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.sina.ggt.skin.IThemeResource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StockPercentKt {
    public static final int getPercentColor(double value) {
        // Zero and NaN fail both comparisons and get the flat color.
        if (value > 0) {
            return Color.parseColor("#FFE63535");
        }
        if (value < 0) {
            return Color.parseColor("#FF1BAA3C");
        }
        return Color.parseColor("#FF61697E");
    }

    /**
     * Returns the same three colors as getPercentColor for the same input.
     */
    public static final int getPercentTextColorPlain(double value) {
        if (value > 0) {
            return Color.parseColor("#FFE63535");
        }
        if (value < 0) {
            return Color.parseColor("#FF1BAA3C");
        }
        return Color.parseColor("#FF61697E");
    }

    public static final int getStockLabelIcon(@Nullable Stock stock) {
        // The checks run in order, so futures wins over US; a null stock, or one that matches no
        // market, gets the US label.
        if (stock == null) {
            return R.mipmap.ggt_item_label_us;
        }
        if (stock.isFuExchange()) {
            return R.mipmap.ggt_item_label_fu;
        }
        // Index codes are matched by market code, so US and Hong Kong indexes get the same label
        // as their exchange's stocks.
        if (stock.isUsExchange() || StockUtils.isUsIndexCode(stock.getMarketCode())) {
            return R.mipmap.ggt_item_label_us;
        }
        if (stock.isHkExchange() || StockUtils.isHkIndexCode(stock.getMarketCode())) {
            return R.mipmap.ggt_item_label_hk;
        }
        if (StockUtils.isShanghaiStock(stock)) {
            return R.mipmap.ggt_item_label_sh;
        }
        if (StockUtils.isShenzhenStock(stock)) {
            return R.mipmap.ggt_item_label_sz;
        }
        return R.mipmap.ggt_item_label_us;
    }

    @NotNull
    public static final Drawable getPercentBackground(@NotNull IThemeResource themeResource, double value) {
        Drawable themeDrawable;
        if (value > 0) {
            themeDrawable = themeResource.getThemeDrawable(R.drawable.ggt_bg_up_percent);
        } else if (value < 0) {
            themeDrawable = themeResource.getThemeDrawable(R.drawable.ggt_bg_down_percent);
        } else {
            themeDrawable = themeResource.getThemeDrawable(R.drawable.ggt_bg_draw_percent);
        }
        return themeDrawable;
    }

    /**
     * Uses the same sign rule as getPercentBackground, so the text and background for one value
     * always agree.
     */
    public static final int getPercentTextColor(@NotNull IThemeResource themeResource, double value) {
        if (value > 0) {
            return themeResource.getThemeColor(R.color.ggt_stock_up_percent_text_color);
        }
        if (value < 0) {
            return themeResource.getThemeColor(R.color.ggt_stock_down_percent_text_color);
        }
        return themeResource.getThemeColor(R.color.ggt_stock_draw_percent_text_color);
    }
}
