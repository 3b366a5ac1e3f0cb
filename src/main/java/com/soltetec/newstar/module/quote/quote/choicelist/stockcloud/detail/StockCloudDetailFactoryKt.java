/*
 * Builds a StockCloudDetailFragment and stores the plate, query time, limit and title in its
 * arguments Bundle, so the fragment can read them back when the system recreates it.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.detail;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

public final class StockCloudDetailFactoryKt {

    @NotNull
    public static final StockCloudDetailFragment newInstance(int plateEi,
            int qryTm, int lmt, @NotNull String title) {
        StockCloudDetailFragment fragment = new StockCloudDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_plat_ei", plateEi);
        bundle.putInt("key_qry_tm", qryTm);
        bundle.putInt("key_lmt", lmt);
        bundle.putString("key_title", title);
        fragment.setArguments(bundle);
        return fragment;
    }
}
