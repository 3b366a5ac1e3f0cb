/*
 * Shows a two-step full-screen guide overlay. bindViews looks up the views for both steps and
 * hides the step-two set, so step one appears first. Tapping step one's click image calls
 * showStepTwo, which swaps the visible sets. Tapping step two's click image calls the listener's
 * questionGuideDialogClicked. In onCreate the window is sized to the screen height minus the
 * status bar height, and the navigation bar height is added when DisplayUtils reports that bar
 * hidden. setActivity and setListener must be called before the dialog is created and tapped.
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
import android.widget.TextView;

import com.nortevio.ytxemotionkeyboard.util.DisplayUtils;
import com.soltetec.newstar.R;
import com.soltetec.newstar.support.util.StatusBarUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 问股弹窗引导
 */
public class QuestionGuideDialog extends Dialog {
    /**
     * Used only to measure the navigation bar height during onCreate.
     */
    private Activity activity;
    private QuestionGuideListener listener;

    /**
     * Step-one views: title, finger, text, click image and the first star image.
     */
    private ImageView titleImage;
    private ImageView oneFingerImage;
    private TextView oneText;
    private ImageView oneClickImage;
    /**
     * bottomImage sits with the step-one fields but belongs to step two: bindViews hides it and
     * showStepTwo reveals it.
     */
    private ImageView bottomImage;

    /**
     * Step-two views, all hidden until showStepTwo runs.
     */
    private ImageView twoFingerImage;
    private TextView twoText;
    private ImageView twoClickImage;
    private ImageView starQuestionOneImage;
    private ImageView starQuestionTwoImage;

    public QuestionGuideDialog(Context context) {
        this(context, R.style.BaseDialog);
    }

    public QuestionGuideDialog(Context context, int theme) {
        super(context, theme);
    }

    @SensorsDataInstrumented
    private void onStepTwoClick(View view) {
        // The dialog stays open here; whether to dismiss it after the final step is left to the
        // listener.
        listener.questionGuideDialogClicked();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onStepOneClick(View view) {
        showStepTwo();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Step two's views are made visible before step one's are hidden. Because oneClickImage
     * becomes GONE, step one's click cannot fire again afterwards.
     */
    private void showStepTwo() {
        bottomImage.setVisibility(View.VISIBLE);
        twoFingerImage.setVisibility(View.VISIBLE);
        twoText.setVisibility(View.VISIBLE);
        twoClickImage.setVisibility(View.VISIBLE);
        starQuestionTwoImage.setVisibility(View.VISIBLE);

        titleImage.setVisibility(View.GONE);
        oneFingerImage.setVisibility(View.GONE);
        oneText.setVisibility(View.GONE);
        oneClickImage.setVisibility(View.GONE);
        starQuestionOneImage.setVisibility(View.GONE);
    }

    private void bindViews(View contentView) {
        titleImage = (ImageView) contentView.findViewById(R.id.iv_guide_title);
        oneFingerImage = (ImageView) contentView.findViewById(R.id.iv_guide_one_finger);
        oneText = (TextView) contentView.findViewById(R.id.tv_guide_one);
        oneClickImage = (ImageView) contentView.findViewById(R.id.iv_guide_one_click);
        bottomImage = (ImageView) contentView.findViewById(R.id.iv_guide_bottom);
        twoFingerImage = (ImageView) contentView.findViewById(R.id.iv_guide_two_finger);
        twoText = (TextView) contentView.findViewById(R.id.tv_guide_two);
        twoClickImage = (ImageView) contentView.findViewById(R.id.iv_guide_two_click);
        starQuestionOneImage = (ImageView) contentView.findViewById(R.id.iv_star_question_one);
        starQuestionTwoImage = (ImageView) contentView.findViewById(R.id.iv_star_question_two);

        // Sets the starting state so that only step one, with its click image, is visible when the
        // dialog first appears.
        bottomImage.setVisibility(View.GONE);
        twoFingerImage.setVisibility(View.GONE);
        twoText.setVisibility(View.GONE);
        twoClickImage.setVisibility(View.GONE);
        starQuestionTwoImage.setVisibility(View.GONE);

        // twoClickImage is hidden at this point, so its listener can fire only after showStepTwo
        // has made it visible.
        oneClickImage.setOnClickListener(this::onStepOneClick);
        twoClickImage.setOnClickListener(this::onStepTwoClick);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListener(QuestionGuideListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_question_guide,null,false);
        // Views are bound on the inflated view itself, before setContentView, via
        // contentView.findViewById.
        bindViews(view);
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

    public interface QuestionGuideListener{
        void questionGuideDialogClicked();
    }
}
