/*
 * Shows a full-width guide overlay with one image, and tapping the image calls the listener's
 * questionEnterGuideClicked. onCreate inflates the layout and sizes the window to the screen
 * height minus the status bar height. When DisplayUtils reports the navigation bar hidden, the
 * navigation bar height is added on top. setListener must be called before the image is tapped,
 * and setActivity before creation, because the activity is passed to the navigation bar height
 * lookup.
 */
package com.soltetec.newstar.provider.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortevio.ytxemotionkeyboard.util.DisplayUtils;
import com.soltetec.newstar.R;
import com.soltetec.newstar.support.util.StatusBarUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 问股入口引导
 */
public class QuestionEnterGuideDialog extends Dialog {
    /**
     * Used only to measure the navigation bar height in onCreate.
     */
    private Activity activity;
    private QuestionEnterGuideListener listener;


    public QuestionEnterGuideDialog(Context context) {
        this(context, R.style.BaseDialog);
    }

    public QuestionEnterGuideDialog(Context context, int theme) {
        super(context, theme);
    }

    @SensorsDataInstrumented
    private void onEnterClick(View view) {
        // The dialog does not dismiss itself here; closing it after the tap is up to the listener.
        listener.questionEnterGuideClicked();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListener(QuestionEnterGuideListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with a null parent, and the click listener is attached on the inflated view
        // before it becomes the content view.
        View view = inflater.inflate(R.layout.dialog_question_guide_enter,null,false);
        ((ImageView) view.findViewById(R.id.iv_question_enter)).setOnClickListener(this::onEnterClick);
        setContentView(view);
        // Example: a 2000 px screen with a 60 px status bar gives 1940 px when the navigation bar
        // is not hidden. With it hidden and 120 px tall, the height is 2000 - 60 + 120 = 2060 px.
        if (!DisplayUtils.isNavBarHidden(getContext())){
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,DisplayUtils.getScreenHeight(getContext()) -
                    StatusBarUtil.getStatusBarHeight(getContext()));
        }else {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,DisplayUtils.getScreenHeight(getContext()) -
                    StatusBarUtil.getStatusBarHeight(getContext()) + DisplayUtils.getNavigationBarHeight(activity));
        }
    }

    public interface QuestionEnterGuideListener{
        void questionEnterGuideClicked();
    }
}
