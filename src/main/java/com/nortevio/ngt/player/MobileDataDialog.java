/*
 * Builds an alert on the first show call, asking whether to keep watching without WiFi, and reuses
 * it on later calls. Its buttons report the choice to whichever listener is set when the button is
 * clicked.
 */
package com.nortevio.ngt.player;

import com.soltetec.plutostars.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks before a video plays over the mobile network.
 */
public class MobileDataDialog {

    public interface MobileDataDialogListener {
        void onConfirm();

        void onCancel();
    }

    private final Context context;
    /**
     * Read at click time, so it may be set or replaced after the dialog is built; null makes both
     * buttons only close the dialog.
     */
    private MobileDataDialogListener listener;
    private AlertDialog dialog;

    public MobileDataDialog(Context context) {
        this.context = context;
    }

    public void setListener(MobileDataDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Built once with the constructor's context, which must be able to host a dialog window.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setMessage(R.string.live_without_wifi)
                    .setPositiveButton(R.string.live_continue_watch, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (listener != null) {
                                listener.onConfirm();
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    })
                    .create();
        }
        // Calls while the dialog is visible do nothing, so the prompt is never shown twice at
        // once.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
