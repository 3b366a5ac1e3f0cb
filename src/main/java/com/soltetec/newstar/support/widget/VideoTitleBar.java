/*
 * Title bar for the video screen that uses the video_title_bar layout and forwards taps on its
 * previous button to a PreviousClickListener, recording each click with the Sensors Data tracker.
 */
package com.soltetec.newstar.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nortevio.appframework.widget.TitleBar;
import com.soltetec.newstar.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 视频标题栏
 */
public class VideoTitleBar extends TitleBar implements View.OnClickListener {
    private TextView previousButton;
    private PreviousClickListener previousClickListener;
    private CircleImageView headPortrait;
    private TextView teacherName;

    public VideoTitleBar(Context context) {
        // Delegates with null attributes so both constructors run initViews.
        this(context, null);
    }

    public VideoTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        headPortrait = (CircleImageView) findViewById(R.id.civ_head_portrait);
        teacherName = (TextView) findViewById(R.id.tv_teacher_name);
        // Only the previous button is wired to onClick here; the portrait and name views are just
        // looked up.
        previousButton = (TextView) findViewById(R.id.tv_previous);
        previousButton.setOnClickListener(this);
    }

    @Override
    protected int getTitleBarLayout() {
        return R.layout.video_title_bar;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tv_previous) {
            // previousClickListener is called without a null check, so setPreviousClickListener
            // must be called before the previous button can be tapped.
            previousClickListener.onPreviousClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface PreviousClickListener {
        void onPreviousClick();
    }

    public void setPreviousClickListener(PreviousClickListener previousClickListener) {
        this.previousClickListener = previousClickListener;
    }
}
