/*
 * Opens a screen whose only content is the hot stocks pool fragment, placed in the common layout.
 * newIntent builds the explicit intent that starts it.
 */
package com.soltetec.newstar.module.quote.select.multiaspectselect.unauthorized;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.select.multiaspectselect.MultiaspectHotStocksPondFragment;
import com.soltetec.newstar.provider.framework.NBBaseActivity;

/**
 * Multi-aspect stock picking for users without its permission: the free pool of hot stocks.
 */
public class MultiaspectStockActivity extends NBBaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, MultiaspectStockActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_layout);
        // addFragment is called on every onCreate, whether or not savedInstanceState is null.
        addFragment(new MultiaspectHotStocksPondFragment());
    }
}
