/*
 * Shows two yields, the strategy's and the HS300 index's, which arrive as QuantificatYieldEvent on
 * the default EventBus. Each value is written as a signed percent and coloured by
 * QuotationFormatter.getPriceColor. onCreate registers with the bus and then starts
 * QuantificatHistoryPoller. onDestroy undoes both in reverse order.
 */
package com.soltetec.newstar.module.quote.select.quantificat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.provider.framework.NBBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Quantified stock picking: the latest yield of the strategy beside that of the HS300 index.
 */
public class QuantificatActivity extends NBBaseActivity {
    private TextView strategyYieldView;
    private TextView hs300YieldView;

    public static Intent newIntent(Context context) {
        return new Intent(context, QuantificatActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quantificat);
        strategyYieldView = findViewById(R.id.tv_quantificat_yield);
        hs300YieldView = findViewById(R.id.tv_hs300_yield);
        // Registering before the poller starts means a result posted right away already finds this
        // subscriber.
        EventBus.getDefault().register(this);
        QuantificatHistoryPoller.start();
    }

    @Override
    protected void onDestroy() {
        // The poller stops before unregistering, mirroring onCreate, so no new events are produced
        // for a subscriber that is leaving.
        QuantificatHistoryPoller.stop();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onQuantificateEvent(QuantificatYieldEvent event) {
        showYield(strategyYieldView, event.hotStockYield);
        showYield(hs300YieldView, event.hs300Yield);
    }

    private void showYield(TextView view, double value) {
        view.setText(QuotationFormatter.formatSignedPercent(value, false, 2));
        view.setTextColor(QuotationFormatter.getPriceColor(NBApplication.getInstance(), (float) value));
    }
}
