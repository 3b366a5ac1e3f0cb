/*
 * Picks a quote color from the sign of a price change: common_quote_red when it rises,
 * common_quote_green when it falls, and fd_module_price_black when it is zero. The Context
 * overload reads the color straight from resources, while the fragment overloads resolve it
 * through the fragment's theme. The Double overloads unbox change, so it must not be null.
 */
package com.soltetec.newstar.support.util;

import android.content.Context;
import android.content.res.Resources;

import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBBaseFragment;
import com.soltetec.newstar.provider.framework.NBLazyFragment;

public class QuoteColorUtil {
    public static int getQuoteColor(Context context, Double change) {
        return context.getResources().getColor(change > 0 ? R.color.common_quote_red : (change < 0 ? R.color.common_quote_green : R.color.fd_module_price_black));
    }

    public static int getQuoteColor(NBBaseFragment fragment, Double change) {
        return fragment.getThemeColor(change > 0 ? R.color.common_quote_red : (change < 0 ? R.color.common_quote_green : R.color.fd_module_price_black));
    }

    public static int getQuoteColor(NBLazyFragment fragment, float change) {
        return fragment.getThemeColor(change > 0 ? R.color.common_quote_red : (change < 0 ? R.color.common_quote_green : R.color.fd_module_price_black));
    }

}
