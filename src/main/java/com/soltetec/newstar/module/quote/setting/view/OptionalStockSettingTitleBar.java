/*
 * A title bar that supplies its own layout, finds a completion text view in it, and forwards that
 * view's clicks to one optional listener. After that it reports the click to the analytics
 * tracker. The listener can be set or replaced at any time, and a click with no listener is still
 * tracked.
 */
package com.soltetec.newstar.module.quote.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nortevio.appframework.widget.TitleBar;
import com.soltetec.newstar.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OptionalStockSettingTitleBar extends TitleBar implements View.OnClickListener {

    public OptionalStockSettingTitleBar(Context context) {
        this(context, null);
    }

    public OptionalStockSettingTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private TextView completeView;

    /**
     * Stays null until setCompleteClickListener is called, and onClick checks it before use.
     */
    CompleteClickListener listener;

    private void initViews(){
        completeView = (TextView) findViewById(R.id.iv_complete);
        completeView.setOnClickListener(this);
    }

    @Override
    protected int getTitleBarLayout() {
        return R.layout.quote_setting_title_bar;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(listener != null){
            listener.onCompleteClick();
        }
        // Runs whether or not a listener is set, so every click is counted.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setCompleteClickListener(CompleteClickListener listener){
        this.listener = listener;
    }

    public interface CompleteClickListener {
        void onCompleteClick();
    }
}
