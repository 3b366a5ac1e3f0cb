/*
 * Hosts a RealTimeFragment built with isLimit false, so its news list has no 20-item cap, and adds
 * it under its simple class name as the fragment tag.
 */
package com.soltetec.newstar.module.news.financialnews.realtimenews;

import android.os.Bundle;

import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBBaseActivity;

public class RealTimeActivity extends NBBaseActivity {

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_real_time);
        RealTimeFragment realTimeFragment = RealTimeFragment.newInstance(false);
        addFragment(realTimeFragment, realTimeFragment.getClass().getSimpleName());
    }
}
