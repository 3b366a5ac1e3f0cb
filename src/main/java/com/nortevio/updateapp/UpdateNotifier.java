/*
 * Turns download callbacks into a status-bar notification and, on completion, opens the package
 * installer for the downloaded APK. The downloader calls the listener methods from its worker
 * thread; each posts a message to a Handler so the notification is updated on the thread that
 * created the Handler. Message code 2 means progress, 1 complete and 0 failed. One builder and one
 * notification id are reused, so each update replaces the last. The install intent reads the APK
 * path from UpdateManager, so that path must still point at the file just downloaded.
 */
package com.nortevio.updateapp;

import com.soltetec.plutostars.R;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

class UpdateNotifier implements UpdateDownloader.DownloadListener {
    private Context context;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;

    /**
     * Fixed id shared by progress, success and failure so they all replace the same notification.
     */
    private int notificationId = 102;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            // Completion swaps the progress bar for a tap-to-install intent that auto-cancels, and
            // also starts the installer at once.
            if (1 == msg.what) {// 下载完成
                builder.setContentText(context.getString(R.string.click_for_install))
                        .setContentTitle(context.getString(R.string.download_complete))
                        .setTicker(context.getString(R.string.download_complete))
                        .setContentIntent(getContentIntent(0))
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setProgress(0, 0, false)
                        .setAutoCancel(true);
                notificationManager.notify(notificationId, builder.build());
                startInstallActivity();
            } else if (0 == msg.what) {
                builder.setContentText(context.getString(R.string.download_failed))
                        .setContentTitle(context.getString(R.string.download_failed))
                        .setTicker(context.getString(R.string.download_failed))
                        .setSmallIcon(context.getApplicationInfo().icon)
                        .setProgress(0, 0, false);
                notificationManager.notify(notificationId, builder.build());
            } else if (2 == msg.what) {
                builder.setContentTitle(context.getString(R.string.downloading));
                builder.setTicker(context.getString(R.string.downloading));
                // arg2 carries the total and arg1 the bytes done, matching setProgress(max,
                // progress).
                builder.setProgress(msg.arg2, msg.arg1, false);
                notificationManager.notify(notificationId, builder.build());
            }
        }
    };

    /**
     * The builder starts with the system download icon; completion and failure swap in the app's
     * own icon.
     */
    public UpdateNotifier(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context);
        builder.setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setSmallIcon(android.R.drawable.stat_sys_download);
    }

    /**
     * Request code 1 with the given flags; completion passes 0.
     */
    private PendingIntent getContentIntent(int flags) {
        return PendingIntent.getActivity(context, 1, createInstallIntent(), flags);
    }

    private void startInstallActivity() {
        context.startActivity(createInstallIntent());
    }

    /**
     * Same URI rule as the activity's install intent: a file URI before Android 7.0, a
     * FileProvider content URI with grant flags from 7.0 on. NEW_TASK is needed because the stored
     * context need not be an activity.
     */
    private Intent createInstallIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri fileUri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            fileUri = Uri.fromFile(UpdateManager.getInstance().getApkFile());
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", UpdateManager.getInstance().getApkFile());
        }
        intent.setDataAndType(fileUri, "application/vnd.android" + ".package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    @Override
    public void onDownloadComplete() {
        Message message = handler.obtainMessage();
        message.what = 1;
        handler.sendMessage(message);
    }

    @Override
    public void onDownloadProgress(long done, long total) {
        Message message = handler.obtainMessage();
        message.what = 2;
        // Both values are narrowed to int; sizes beyond Integer.MAX_VALUE bytes would wrap.
        message.arg1 = (int) done;
        message.arg2 = (int) total;
        handler.sendMessage(message);
    }

    @Override
    public void onDownloadFailed() {
        Message message = handler.obtainMessage();
        message.what = 0;
        handler.sendMessage(message);
    }
}
