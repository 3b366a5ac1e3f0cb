/*
 * Lets the user take or pick a picture, preview it, optionally crop it, and return its file path.
 * The camera route is run by a CameraCapture helper, which reports back through onImageCaptured or
 * onCaptureFailed. The gallery route copies the chosen content into a new local file. Every
 * picture ends in showImage, which records imagePath and swaps the empty view for the preview.
 * Crop writes a new file and shows it, and confirm returns imagePath in the result intent under
 * EXTRA_FILE_RESULT. imagePath and the helper's state are saved and restored when the activity is
 * recreated.
 */
package com.nortevio.image.file.selector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture, from the camera or the gallery, shows it, lets it be cropped to a square, and
 * hands the file back: the result intent holds its path under "file_result".
 */
public class ImageFileActivity extends Activity implements CameraCapture.CaptureCallback {

    public static final String EXTRA_FILE_RESULT = "file_result";

    /**
     * onActivityResult handles REQUEST_CODE_PICK itself and passes every other request code to
     * cameraCapture.
     */
    static final int REQUEST_CODE_PICK = 1795;
    static final int REQUEST_CODE_CAMERA_PERMISSION = 1796;
    private static final String KEY_IMAGE_PATH = "key_image_path";

    /**
     * The camera helper; it gets this activity as its callback in onCreate and keeps its own state
     * through saveState and restoreState.
     */
    private final CameraCapture cameraCapture = new CameraCapture();
    private View defaultContainer;
    private View photoContainer;
    private ImageView previewView;
    /**
     * The picture on show. It is null until one is shown, and crop and confirm do nothing while it
     * is null.
     */
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_file);
        defaultContainer = findViewById(R.id.ll_default_container);
        photoContainer = findViewById(R.id.ll_photo_container);
        previewView = (ImageView) findViewById(R.id.iv_preview);
        cameraCapture.setCallback(this);

        findViewById(R.id.iv_left_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes without a picture, whatever is shown.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        View.OnClickListener camera = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        };
        findViewById(R.id.btn_camera).setOnClickListener(camera);
        findViewById(R.id.iv_camera).setOnClickListener(camera);
        findViewById(R.id.btn_chooser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });
        findViewById(R.id.btn_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropToSquare();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        // After recreation the helper's state is restored first, then the shown picture is decoded
        // again from its saved path.
        if (savedInstanceState != null) {
            cameraCapture.restoreState(savedInstanceState);
            String saved = savedInstanceState.getString(KEY_IMAGE_PATH);
            if (!TextUtils.isEmpty(saved)) {
                showImage(saved);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        cameraCapture.saveState(outState);
        // Stored only when a picture is shown, so restore finds nothing otherwise.
        if (imagePath != null) {
            outState.putString(KEY_IMAGE_PATH, imagePath);
        }
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void openCamera() {
        // From Android 6 the camera permission is requested at runtime, and the capture then
        // starts from onRequestPermissionsResult; earlier versions grant it at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasCameraPermission()) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA_PERMISSION);
            return;
        }
        cameraCapture.startCapture(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_CAMERA_PERMISSION) {
            return;
        }
        // Only CAMERA was requested, so the first result decides. A denial shows a hint and starts
        // nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cameraCapture.startCapture(this);
        } else {
            Toast.makeText(this, R.string.hint_no_camera_permission, Toast.LENGTH_SHORT).show();
        }
    }

    private void openGallery() {
        // Asks for any app able to supply openable image content.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, REQUEST_CODE_PICK);
        } catch (android.content.ActivityNotFoundException e) {
            Logger.logException(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK) {
            // A cancelled pick, or one without a Uri, is ignored; a failed copy leaves the current
            // picture as it was.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                String path = copyToCache(data.getData());
                if (path != null) {
                    showImage(path);
                }
            }
            return;
        }
        // The current permission state is passed along with the result.
        cameraCapture.handleActivityResult(this, hasCameraPermission(), requestCode, resultCode, data);
    }

    /**
     * The picture chosen may be another app's; it is copied into the selector's cache first.
     */
    private String copyToCache(Uri uri) {
        // The content is copied in 8192-byte chunks until the end of the stream; a null stream or
        // a read error gives null instead of a path.
        File file = FileUtils.createImageFile(this, ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getPath();
        } catch (IOException e) {
            Logger.logException(e);
            return null;
        } finally {
            // Both streams are closed here on every path; errors on close are only logged.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
    }

    @Override
    public void onImageCaptured(String path) {
        if (!TextUtils.isEmpty(path)) {
            showImage(path);
        }
    }

    @Override
    public void onCaptureFailed() {
        // A failed capture is reported with the same hint as a denied permission.
        Toast.makeText(this, R.string.hint_no_camera_permission, Toast.LENGTH_SHORT).show();
    }

    private void showImage(String path) {
        imagePath = path;
        // A file that cannot be read or decoded gives a null bitmap, which leaves the preview
        // empty, but imagePath is still set.
        previewView.setImageBitmap(decode(path));
        defaultContainer.setVisibility(View.GONE);
        photoContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the whole file into memory, then decodes it; BitmapFactory returns null for data it
     * cannot decode.
     */
    private static Bitmap decode(String path) {
        try {
            byte[] bytes = readAll(new File(path));
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            Logger.logException(e);
            return null;
        }
    }

    private static byte[] readAll(File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = new java.io.FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }

    /**
     * Keeps the middle square of the picture, in a new file.
     */
    private void cropToSquare() {
        if (imagePath == null) {
            return;
        }
        Bitmap source = decode(imagePath);
        if (source == null) {
            return;
        }
        // Takes the centred square whose side is the shorter dimension. For example, a 4000 by
        // 3000 picture gives size 3000, left (4000 - 3000) / 2 = 500 and top 0, so 500 pixels are
        // cut from each side.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        File file = FileUtils.createImageFile(this, "_crop.jpg");
        FileOutputStream out = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Compressed as JPEG at quality 90 into memory, then written to the new file.
            square.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            out = new FileOutputStream(file);
            bytes.writeTo(out);
        } catch (IOException e) {
            Logger.logException(e);
            // On a write error the previous picture stays shown and selected.
            return;
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
        // The cropped file becomes the selected picture; the uncropped file is left where it was.
        showImage(file.getPath());
    }

    private void confirm() {
        // Without a picture, confirm does nothing and the activity stays open.
        if (imagePath == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_FILE_RESULT, imagePath);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
