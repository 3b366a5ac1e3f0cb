/*
 * Shows a pushed message as a dialog and lets the user open its target or close it. onCreate reads
 * the message from the launching intent, builds an AlertDialog from its title and content, and
 * ends the activity whenever that dialog goes away.
 */
package com.soltetec.newstar.provider.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows a push message as a dialog over whatever is on screen; "查看" opens the screen it names,
 * as a tap on its notification does.
 */
public class NotificationDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // The message travels under the simple class name of NuggetNotificationMessage, so the
        // sender must use that same key.
        NuggetNotificationMessage message = intent.getParcelableExtra(NuggetNotificationMessage.class.getSimpleName());
        // Without a message there is nothing to show, so the activity ends at once instead of
        // staying open and empty.
        if (message == null) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(message.title)
                .setMessage(message.content)
                .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The whole launching intent is handed on, so the click handler sees the
                        // same extras that a notification tap would give it.
                        new NuggetNotificationClickHandler().dispatch(getApplicationContext(), intent);
                    }
                })
                .setNegativeButton("关闭", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    // Every way the dialog closes (either button, back, or a tap outside) ends
                    // here, so no blank activity is left behind.
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
