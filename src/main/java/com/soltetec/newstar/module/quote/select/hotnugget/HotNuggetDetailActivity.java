/*
 * Hosts the hot nugget screens for users with the permission. It sets its layout and then adds
 * HotTopFragment to the top container and HotNuggetFragment to the main one. newIntent builds the
 * intent that opens it.
 */
package com.soltetec.newstar.module.quote.select.hotnugget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nortevio.appframework.FragmentUtils;
import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBBaseActivity;

/**
 * Hot nugget for users with its permission: today's advice on top, the picked stocks below.
 */
public class HotNuggetDetailActivity extends NBBaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, HotNuggetDetailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_nugget_detail);
        // Both containers come from activity_hot_nugget_detail, so setContentView has to run
        // before these adds.
        FragmentUtils.addFragment(getSupportFragmentManager(), R.id.fl_top_container, HotTopFragment.newInstance());
        FragmentUtils.addFragment(getSupportFragmentManager(), R.id.fl_container, new HotNuggetFragment());
    }
}
