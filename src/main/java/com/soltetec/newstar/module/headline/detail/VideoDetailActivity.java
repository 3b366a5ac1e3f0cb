/*
 * Hosts the video detail fragment in an activity with a transparent status bar and a resizing soft
 * keyboard. In landscape, back posts a QuoteMarker on EventBus instead of leaving, so a subscriber
 * decides what happens next.
 */
package com.soltetec.newstar.module.headline.detail;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.nortevio.appframework.BaseActivity;
import com.nortevio.ytxemotionkeyboard.util.SoftInputAdjuster;
import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.event.QuoteMarker;
import com.soltetec.newstar.support.util.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

public class VideoDetailActivity extends BaseActivity  {

    @Override
    public void goBack() {
        // Only the exact SCREEN_ORIENTATION_LANDSCAPE request matches here. Any other requested
        // orientation falls through to the normal back handling.
        if(this.getRequestedOrientation()== ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){//横屏状态下点击返回时候
            EventBus.getDefault().post(new QuoteMarker());
        }else{
            super.goBack();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        StatusBarUtil.setStatusBarTransparent(this);
        addFragment(VideoDetailFragment.newInstance());
        // The adjust-resize mode is applied after the content and fragment are added, and
        // SoftInputAdjuster attaches afterward.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        SoftInputAdjuster.attach(this);
    }
}
