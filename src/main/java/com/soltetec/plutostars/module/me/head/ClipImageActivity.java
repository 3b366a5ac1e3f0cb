/*
 * Lets the user crop the image whose URI arrives as the launching intent's data, and hands the
 * cropped result back as a file URI. onCreate inflates the layout and wires the back and confirm
 * buttons, and onResume loads the intent's URI into the clip view. Confirm clips the bitmap and
 * writes it as JPEG into the cache directory. On success it finishes with RESULT_OK and the file
 * URI as the intent data. Back finishes without setting a result.
 */
package com.soltetec.plutostars.module.me.head;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.plutostars.R;
import com.soltetec.plutostars.module.me.head.view.ClipViewLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class ClipImageActivity extends NBBaseActivity implements View.OnClickListener {

    /**
     * Produces the cropped bitmap through clip(); assigned in bindViews during onCreate, which the
     * lifecycle runs before onResume and any click.
     */
    private ClipViewLayout clipViewLayout;

    private ImageView backButton;
    private TextView confirmButton;

    /**
     * If clip() yields null, the activity stays open and no result is set. Each confirm writes a
     * new file named with the current milliseconds. If the write does not complete, the activity
     * stays open and no result is set.
     */
    private void saveClippedImage() {
        Bitmap mImage = clipViewLayout.clip();
        if (null == mImage) {
            return;
        }

        Uri contentUri = Uri.fromFile(new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg"));
        if (null == contentUri) {
            return;
        }

        OutputStream outputStream = null;
        boolean saved = false;
        try {
            // The URI is a file URI, so the resolver opens the cache file directly for writing.
            outputStream = getContentResolver().openOutputStream(contentUri);
            if (null != outputStream) {
                saved = mImage.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // A failed close clears saved, so a file whose stream did not close cleanly is
                    // never handed back.
                    saved = false;
                    e.printStackTrace();
                }
            }
        }
        if (!saved) {
            return;
        }

        // The caller reads the cropped file's location from getData() of the result intent.
        Intent mIntent = new Intent();
        mIntent.setData(contentUri);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    public void bindViews() {
        clipViewLayout = (ClipViewLayout) findViewById(R.id.clipViewLayout1);

        backButton = (ImageView) findViewById(R.id.iv_back);
        confirmButton = (TextView) findViewById(R.id.bt_ok);

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Back finishes without setResult, so the caller sees RESULT_CANCELED.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_ok:
                saveClippedImage();
                break;
            default:
                break;
        }
        // Runs after either branch, even after finish(), so every click is passed to the analytics
        // helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_clip_image);
        bindViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reloads the intent's image into the
        // clip view and discards the current crop position.
        clipViewLayout.setImageSrc(getIntent()
                .getData());
    }
}
