package com.soltetec.newstar.support.utils;

import android.app.Activity;

import com.lorneza.data.Stock;
import com.soltetec.newstar.support.util.TrackNavigationUtil;

/**
 * Opens the diagnosis of a stock, as {@link TrackNavigationUtil#startStockDiagnosis}.
 */
public final class DiagnoseUtils {

    private DiagnoseUtils() {
    }

    public static void openDiagnose(Activity activity, Stock stock) {
        TrackNavigationUtil.startStockDiagnosis(activity, stock);
    }
}
