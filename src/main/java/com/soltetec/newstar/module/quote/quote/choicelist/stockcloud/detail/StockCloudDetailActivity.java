/*
 * Hosts the stock cloud detail screen. It sets the layout and a dark status bar style, then reads
 * the plate, query time, limit and title extras from the launching intent. It then adds the
 * fragment built by StockCloudDetailFactoryKt.newInstance; without extras no fragment is added.
 */
package com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.detail;

import android.os.Bundle;

import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.framework.NBMvpPresenter;
import com.soltetec.newstar.support.util.StatusBarUtil;

import org.jetbrains.annotations.Nullable;

/***
 * 个股云图详情页面
 *
 */
public final class StockCloudDetailActivity extends NBBaseActivity<NBMvpPresenter<?, ?>> {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_cloud_detail);
        StatusBarUtil.setStatusBarDarkModeAndroidM(true, false, this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 for any missing key, so absent values reach the fragment as 0
            // rather than failing.
            int plateEi = bundle.getInt("key_plat_ei");
            int qryTm = bundle.getInt("key_qry_tm");
            int lmt = bundle.getInt("key_lmt");
            String title = bundle.getString("key_title_name");
            addFragment(StockCloudDetailFactoryKt.newInstance(plateEi, qryTm, lmt, title), false);
        }
    }

    /**
     * Companion has only a private constructor and no members; its single instance sits in the
     * static companion field.
     */
    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion companion = new Companion();

}
