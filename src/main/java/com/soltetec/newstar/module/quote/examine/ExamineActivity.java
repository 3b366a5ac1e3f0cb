/*
 * Shows ContentFragment in the common layout, and through onStockDiagnose opens the diagnosis for
 * a stock chosen there.
 */
package com.soltetec.newstar.module.quote.examine;

import android.os.Bundle;

import com.lorneza.data.Stock;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.examine.content.ContentFragment;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.support.util.TrackNavigationUtil;

/**
 * Diagnosis centre: hot and watchlist stocks in ContentFragment; a stock picked there is
 * diagnosed.
 */
public class ExamineActivity extends NBBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_layout);
        addFragment(new ContentFragment());
    }

    /**
     * Passes the stock to TrackNavigationUtil.startStockDiagnosis, with this activity as the
     * context.
     */
    public void onStockDiagnose(Stock stock) {
        TrackNavigationUtil.startStockDiagnosis(this, stock);
    }
}
