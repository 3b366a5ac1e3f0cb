/*
 * Shows a text-size picker with a seek bar, saves each new size to shared preferences and
 * broadcasts it. show inflates the bottom layout, seeds the seek bar from the stored
 * "setting_text_size", registers this object as its listener and opens a bottom-anchored dialog.
 * onTextSizeChanged writes the value and posts a TextSizeChangeEvent only when the size differs
 * from the stored one. The OK button dismisses the dialog, and onDismiss releases the seek bar
 * bitmap, detaches the listener, drops the dialog and calls the optional DismissCallback.
 */
package com.soltetec.plutostars.module.me.setting.font;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.soltetec.newstar.support.util.SharedPrefsUtil;
import com.soltetec.newstar.support.widget.seeker.TextSizeSeekBar;
import com.soltetec.plutostars.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

public class TextSizeDialogHelper implements DialogInterface.OnDismissListener, View.OnClickListener, TextSizeListener {
    /**
     * 设置好的文字字体
     */
    private int textSize;
    private Activity activity;
    private TextSizeSeekBar seekBar;
    /**
     * Chooses the layout in createDialogView, which unboxes it, so it must be assigned before that
     * call; show sets it to true first.
     */
    private Boolean bottomSheet;
    private TextSizeDialog dialog;
    /**
     * Nothing here assigns it, and onDismiss skips it while it is null.
     */
    private DismissCallback dismissCallback;

    /**
     * Returns early while a dialog is already showing, so repeated show calls do not stack
     * dialogs.
     */
    private void showDialog(Activity activity, View dialogView, TextSizeDialog.Placement placement) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new TextSizeDialog(activity, R.style.SettingTextSizeDialog, placement);
        dialog.setContentView(dialogView);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    private View createDialogView(Activity activity) {
        this.activity = activity;
        View view = bottomSheet ?
                LayoutInflater.from(activity).inflate(R.layout.widget_text_seekbar_container, null, true) :
                LayoutInflater.from(activity).inflate(R.layout.widget_text_seekbar_container_center, null, true);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);

        // The seek bar starts at the stored size, so the picker reflects the current setting.
        int curentFontSize = SharedPrefsUtil.getInt(activity, "webview_sp", "setting_text_size");
        seekBar = view.findViewById(R.id.sb_text_size_seekbar);
        seekBar.setCurSections(curentFontSize);
        seekBar.setTouchListener(this);
        return view;
    }

    @Override
    public void onTextSizeChanged(int textSize) {
        this.textSize = textSize;
        // Example: stored 2 and the seek bar reports 3, so 3 is saved and one event with 3 is
        // posted; a second report of 3 posts nothing. A missing key compares against 0.
        int oldSize = SharedPrefsUtil.getInt(activity, "webview_sp", "setting_text_size", 0);
        if (this.textSize != oldSize) {
            SharedPrefsUtil.putInt(activity, "webview_sp", "setting_text_size", textSize);
            EventBus.getDefault().post(new TextSizeChangeEvent(textSize));
        }
    }

    /**
     * Always opens the bottom variant; CENTER is never chosen here.
     */
    public void show(Activity activity) {
        this.bottomSheet = true;
        showDialog(activity, createDialogView(activity), TextSizeDialog.Placement.BOTTOM);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Dismissing triggers onDismiss, which does all the cleanup.
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (seekBar != null) {
            seekBar.recycleBitmap();
        }
        seekBar.setTouchListener(null);
        // Cleared so the guard in showDialog lets the next show create a new dialog.
        this.dialog = null;
        if (dismissCallback != null) {
            dismissCallback.onFinished();
        }
    }

    public interface DismissCallback {
        void onFinished();
    }

    /**
     * A dialog that, when placed at BOTTOM, restyles its window after showing.
     */
    private static class TextSizeDialog extends Dialog {

        private Placement placement;

        private enum Placement {
            CENTER, BOTTOM;
        }

        public TextSizeDialog(Context context, int themeResId, Placement placement) {
            super(context, themeResId);
            this.placement = placement;
        }


        @Override
        public void show() {
            // Window attributes are changed after super.show so they apply to the window that is
            // now shown.
            super.show();
            if (placement == Placement.BOTTOM) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                // Bottom gravity, full width, content height and zero decor padding make the
                // dialog sit edge to edge at the bottom of the screen.
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                getWindow().getDecorView().setPadding(0, 0, 0, 0);
                getWindow().setAttributes(layoutParams);
            }
        }
    }
}
