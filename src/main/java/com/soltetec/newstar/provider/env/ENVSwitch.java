/*
 * A plain View that counts rapid taps and opens ENVActivity once enough of them arrive. Every
 * constructor installs the same listener. The tap count and the last tap time live in two fields
 * that reset on a slow tap or after a launch.
 */
package com.soltetec.newstar.provider.env;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ENVSwitch extends View {

    /**
     * Uptime of the previous tap; it starts at 0, so the first tap always counts as slow.
     */
    private long lastClickTime;

    private int clickCount = 0;

    public ENVSwitch(Context context) {
        super(context);
        setupClickListener();
    }

    public ENVSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
    }

    public ENVSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupClickListener();
    }

    private void setupClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                handleClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    // 连续快速点击（间隔小于600ms）达到5次后打开环境切换页
    private void handleClick() {
        // uptimeMillis is monotonic and does not jump when the wall clock changes.
        long currentTime = SystemClock.uptimeMillis();

        long timeDiff = currentTime - lastClickTime;

        lastClickTime = currentTime;

        // Trace: taps at 0, 500, 900, 1300, 1700 and 2100 ms give counts 0, 1, 2, 3, 4 and 5, so
        // the sixth tap opens the screen; any gap of 600 ms or more restarts the count at zero.
        if (timeDiff < 600L) {
            clickCount++;
            if (clickCount == 5) {
                Context context = getContext();
                Intent intent = new Intent(context, ENVActivity.class);
                context.startActivity(intent);
                // Reset after launching so the next series starts over.
                clickCount = 0;
            }
        } else {
            clickCount = 0;
        }
    }
}
