/*
 * Launches the system camera to write a photo into a new cache file and reports the outcome
 * through a callback. startCapture picks the file and fires the intent; the hosting Activity must
 * pass its activity results to handleActivityResult, and saveState with restoreState keeps the
 * target path if the Activity is recreated while the camera runs.
 */
package com.nortevio.image.file.selector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

class CameraCapture {

    /**
     * handleActivityResult uses this code to act only on this class's result and ignore every
     * other request.
     */
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1794;

    private File photoFile;
    private CaptureCallback callback;

    private Intent createCaptureIntent(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri uri = Uri.fromFile(photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            /*7.0 以上，使用 FileProvide*/
            String packageName = activity.getApplicationContext().getPackageName();
            // The authority must match the provider declared for this package, e.g. package
            // com.example gives com.example.fileprovider; the grant flags let the camera app write
            // to the URI.
            Uri uri = FileProvider.getUriForFile(activity, packageName + ".fileprovider", photoFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        return intent;
    }

    public void startCapture(Activity activity) {
        // Only a path is chosen here; its directory is created, but the file itself is left for
        // the camera to write.
        photoFile = FileUtils.createImageFile(activity, ".jpg");
        try {
            activity.startActivityForResult(createCaptureIntent(activity), REQUEST_CODE_IMAGE_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Logger.logException(e);
            if (callback != null) {
                callback.onCaptureFailed();
            }
        }
    }

    public void handleActivityResult(Context context, boolean hasCameraPermission, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_IMAGE_CAPTURE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // A missing file after RESULT_OK is reported as a null path, so callbacks must accept
            // null.
            if (photoFile != null && photoFile.exists()) {
                if (callback == null) {
                    return;
                }
                callback.onImageCaptured(photoFile.getPath());
            } else {
                if (callback == null) {
                    return;
                }
                callback.onImageCaptured(null);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancellation without camera permission shows a hint; other cancellations stay
            // silent.
            if (!hasCameraPermission) {
                Toast.makeText(context, R.string.hint_no_camera_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void saveState(Bundle outState) {
        if (photoFile != null) {
            outState.putString("key_out_put_file", photoFile.getPath());
        }
    }

    public void setCallback(CaptureCallback callback) {
        this.callback = callback;
    }

    public void restoreState(Bundle savedInstanceState) {
        String oFilePath = savedInstanceState.getString("key_out_put_file");
        if (!TextUtils.isEmpty(oFilePath)) {
            photoFile = new File(oFilePath);
        }
    }

    public interface CaptureCallback {
        void onImageCaptured(String path);

        void onCaptureFailed();
    }
}
