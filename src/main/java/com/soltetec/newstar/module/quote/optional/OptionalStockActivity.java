/*
 * Hosts the optional stock screen: on creation it runs the base activity's setup and then only
 * sets its content view to the activity layout.
 */
package com.soltetec.newstar.module.quote.optional;

import android.os.Bundle;

import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBBaseActivity;

public class OptionalStockActivity extends NBBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optional_stock);
    }
}
