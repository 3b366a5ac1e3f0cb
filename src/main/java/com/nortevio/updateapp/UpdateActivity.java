/*
 * Presents an available app update as dialogs and, once the user accepts, asks for storage
 * permission and starts the download through the UpdateManager singleton. The update result
 * arrives as an intent extra. A forced update shows a non-cancelable dialog and keeps the activity
 * open with a progress dialog fed by the downloader's callbacks. An optional update hands the
 * download to a notification and finishes at once. When a forced download completes, the activity
 * launches the package installer on the downloaded file, and all dialogs share one dismiss
 * listener that finishes the activity once nothing else is showing.
 */
package com.nortevio.updateapp;

import com.soltetec.plutostars.R;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.text.DecimalFormat;

import rx.Subscriber;

public class UpdateActivity extends FragmentActivity implements DialogInterface.OnDismissListener, UpdateDownloader.DownloadListener {
    /**
     * Formats sizes already converted to megabytes with two decimals, e.g. 5242880 bytes / 1024 /
     * 1024 gives 5.00.
     */
    private DecimalFormat sizeFormat = new DecimalFormat("#0.00");
    /**
     * Read by both dialogs and by startDownload; the dialogs are only built after handleIntent has
     * checked it is non-null and has an update.
     */
    private UpdateAppResult updateResult;

    private Dialog updateDialog;
    private Dialog forceUpdateDialog;
    private Dialog extraDialog;

    private ProgressDialog progressDialog;

    /**
     * True from the permission request until its answer or error arrives; onDismiss returns early
     * while it is set, so closing the update dialog to show the permission prompt does not finish
     * the activity.
     */
    private boolean requestingPermission;

    private RxPermissions rxPermissions;

    /**
     * Routes on the parcelled result: no result or no update finishes immediately, a forced update
     * shows the non-cancelable dialog, anything else shows the dismissable one.
     */
    private void handleIntent(Intent intent) {
        updateResult = intent.getParcelableExtra("update_result");
        if (updateResult == null || !updateResult.hasUpdate()) {
            finish();
        } else if (updateResult.forceUpdate) {
            showForceUpdateDialog();
        } else {
            showUpdateDialog();
        }
    }

    private void startDownload() {
        requestingPermission = true;
        // Both storage permissions are requested together, and the subscriber receives one
        // combined answer that is true only if all were granted.
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the flag lets later dismissals finish the activity again.
                        requestingPermission = false;
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        requestingPermission = false;
                        if (granted) {
                            // A forced update stays here: the empty progress dialog appears first
                            // and the downloader then reports to this activity. An optional update
                            // runs in the background under a notification, so the activity can
                            // close right away.
                            if (updateResult.forceUpdate) {
                                updateProgress(0, 0);
                                UpdateManager.getInstance().downloadWithListener(updateResult, UpdateActivity.this);
                            } else {
                                UpdateManager.getInstance().downloadWithNotification(updateResult);
                                finish();
                            }
                        } else {
                            // A denied permission ends the flow without downloading.
                            finish();
                        }
                    }
                });
    }

    /**
     * Before Android 7.0 a plain file URI can be handed to the installer; from 7.0 on, file URIs
     * may not leave the app, so a FileProvider content URI (authority is the package name plus
     * ".fileprovider") is used with read and write grants.
     */
    private Intent createInstallIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri fileUri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            fileUri = Uri.fromFile(UpdateManager.getInstance().getApkFile());
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", UpdateManager.getInstance().getApkFile());
        }
        intent.setDataAndType(fileUri, "application/vnd.android" + ".package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    @Override
    public void onDownloadComplete() {
        // Called on the downloader's worker thread, so the installer launch and the dismissal are
        // posted to the UI thread. Dismissing the progress dialog then reaches onDismiss, which
        // finishes the activity after the installer has started.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(createInstallIntent());
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Creates the non-cancelable horizontal dialog on the first call and only updates it
     * afterwards. len is the total in bytes and progress the bytes done. Example: len 10485760 and
     * progress 5242880 set max 10485760 and the label 5.00M/10.00M.
     */
    public void updateProgress(int len, int progress) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(UpdateActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIcon(UpdateActivity.this.getApplicationInfo().icon);
            progressDialog.setTitle(R.string.update_download_downloading);
            progressDialog.setOnDismissListener(this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        // A total of zero or less, as sent by the first call or when the length is unknown, blanks
        // the number label instead of dividing by it.
        if (len <= 0) {
            progressDialog.setProgressNumberFormat("");
        } else {
            progressDialog.setMax(len);
            progressDialog.setProgress(progress);

            String done = sizeFormat.format(progress / 1024.0 / 1024.0) + "M";
            String total = sizeFormat.format(len / 1024.0 / 1024.0) + "M";
            progressDialog.setProgressNumberFormat(done + "/" + total);
        }
    }

    @Override
    public void onDownloadProgress(long done, long total) {
        // The arguments swap order because updateProgress takes the total first; both longs are
        // narrowed to int.
        updateProgress((int) total, (int) done);
    }

    @Override
    public void onDownloadFailed() {
        // Runs on the UI thread; dismissing the progress dialog finishes the activity through
        // onDismiss, and the toast goes through the manager's shared Toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                UpdateManager.getInstance().showToast(getString(R.string.download_failed));
            }
        });
    }

    /**
     * Built once and reused. Update starts the download only when some network is present; with
     * none it shows a toast and leaves the dialog open.
     */
    public void showUpdateDialog() {
        if (updateDialog == null) {
            updateDialog = new AlertDialog.Builder(UpdateActivity.this)
                    .setTitle(R.string.have_new_version)
                    .setMessage(updateResult.description)
                    .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int id) {
                            NetworkUtil.NetworkType netWorkType = NetworkUtil.getNetworkType(UpdateActivity.this);
                            switch (netWorkType) {
                                case TYPE_NONE:
                                    UpdateManager.getInstance().showToast(getString(R.string.update_download_not_network));
                                    break;
                                default:
                                    // startDownload must run before dismiss: it sets
                                    // requestingPermission, so the onDismiss that follows returns
                                    // without finishing the activity.
                                    startDownload();
                                    dialog.dismiss();
                                    break;
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                        }
                    })
                    .setNegativeButton(R.string.ignore, new DialogInterface.OnClickListener() {
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int id) {
                            // UpdateManager compares this stored versionCode on automatic checks
                            // and skips a matching, non-forced update.
                            UpdateManager.getInstance().saveIgnoredVersion(UpdateActivity.this, updateResult.versionCode);
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                        }
                    }).create();

            updateDialog.setOnDismissListener(this);
        }
        updateDialog.show();
    }

    /**
     * Same flow as the optional dialog but non-cancelable and without an Ignore button, so Update
     * is the only way forward.
     */
    public void showForceUpdateDialog() {
        if (forceUpdateDialog == null) {
            forceUpdateDialog = new AlertDialog.Builder(UpdateActivity.this)
                    .setTitle(R.string.have_new_version)
                    .setMessage(updateResult.description)
                    .setCancelable(false)
                    .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int id) {
                            NetworkUtil.NetworkType netWorkType = NetworkUtil.getNetworkType(UpdateActivity.this);
                            switch (netWorkType) {
                                case TYPE_NONE:
                                    UpdateManager.getInstance().showToast(getString(R.string.update_download_not_network));
                                    break;
                                default:
                                    startDownload();
                                    dialog.dismiss();
                                    break;
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                        }
                    }).create();

            forceUpdateDialog.setOnDismissListener(this);
        }
        forceUpdateDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating rxPermissions after handleIntent is fine because permission is only requested
        // later, from a button click.
        handleIntent(getIntent());
        rxPermissions = new RxPermissions(this);
    }

    /**
     * Dismisses any dialog still attached so no window outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateDialog != null) {
            updateDialog.dismiss();
        }

        if (forceUpdateDialog != null) {
            forceUpdateDialog.dismiss();
        }

        if (extraDialog != null) {
            extraDialog.dismiss();
        }
    }

    /**
     * Shared by the update, forced-update and progress dialogs. Dismissing the progress dialog
     * always finishes the activity; any other dialog finishes it only when no extra or progress
     * dialog is still showing, so a visible progress dialog keeps the activity open.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (requestingPermission) {
            return;
        }

        if (dialog == extraDialog) {
            if (progressDialog == null || !progressDialog.isShowing()) {
                finish();
            }
        } else if (dialog == progressDialog) {
            finish();
        } else {
            if ((extraDialog == null || !extraDialog.isShowing())
                    && (progressDialog == null || !progressDialog.isShowing())) {
                finish();
            }
        }
    }
}
