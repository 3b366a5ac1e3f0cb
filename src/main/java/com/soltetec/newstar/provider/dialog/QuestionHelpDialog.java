/*
 * Shows the question help dialog. onCreate sets its layout, and bindViews turns the whole bottom
 * container into a close button that dismisses the dialog and reports the click to the analytics
 * helper. The show and dismiss overrides just delegate to Dialog.
 */
package com.soltetec.newstar.provider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.soltetec.newstar.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Dialog:问股必读
 */
public class QuestionHelpDialog extends Dialog {

    private LinearLayout bottomContainer;

    public QuestionHelpDialog(Context context) {
        this(context, R.style.BaseDialog);
    }

    public QuestionHelpDialog(Context context, int theme) {
        super(context, theme);
    }

    private void bindViews() {
        // The whole bottom container acts as the close button. Its id comes from
        // com.soltetec.plutostars.R.
        bottomContainer = (LinearLayout) findViewById(com.soltetec.plutostars.R.id.ll_bottom_container);
        // An anonymous listener is used here so that its onClick carries the instrumentation
        // annotation for click tracking.
        bottomContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dismissing runs first, and the click is tracked afterwards.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because findViewById searches the content view.
        setContentView(R.layout.dialog_question_help);
        bindViews();
    }

    @Override
    public void show() {
        super.show();
    }
}
