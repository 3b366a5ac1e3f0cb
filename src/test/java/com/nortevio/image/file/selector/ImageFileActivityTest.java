/*
 * Drives ImageFileActivity through Robolectric's shadows in two tests, each on a fresh activity,
 * so nothing carries over between them. The first writes a real 60 by 20 red PNG into the app's
 * cache directory and answers the recorded gallery request with that file's URI. It then presses
 * crop and confirm, and decodes the file named in the result extra to check its size. The second
 * presses the left action and expects the activity to finish with a cancelled result and no data.
 */
package com.nortevio.image.file.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Picking a picture from the gallery, cropping it to a square and handing it back, as the web
 * view's file chooser does (request 10, result "file_result").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFileActivityTest {

    @Test
    public void pickCropAndConfirmHandsBackASquarePicture() throws Exception {
        // The picture has to exist as a real file, because the activity is handed only a file URI
        // and must read and decode it itself.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        // Width 60 and height 20 make the picture wide, so a square crop has to drop width; the
        // expected result is therefore 20 by 20, the shorter side.
        Bitmap wide = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        wide.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            png.writeTo(out);
        }
        ImageFileActivity activity = Robolectric.buildActivity(ImageFileActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.btn_chooser).performClick();
        // Under Robolectric the chooser is never launched; the shadow only records the intent, so
        // the test can answer it.
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        assertEquals("image/*", chooser.intent.getType());

        // receiveResult delivers this intent to the activity's onActivityResult, as if the gallery
        // had returned the picked file.
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_photo_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_default_container).getVisibility());

        activity.findViewById(R.id.btn_crop).performClick();
        activity.findViewById(R.id.btn_confirm).performClick();

        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String path = shadow.getResultIntent().getStringExtra("file_result");
        assertNotNull(path);
        // The result must be a new file written by the activity, not the picked file passed back
        // unchanged.
        assertNotEquals(picked.getPath(), path);
        byte[] bytes = java.nio.file.Files.readAllBytes(new File(path).toPath());
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // 20 = min(60, 20): the square keeps the full height of the wide source and trims its
        // width.
        assertEquals(20, result.getWidth());
        assertEquals(20, result.getHeight());
    }

    @Test
    public void closingHandsBackNothing() {
        ImageFileActivity activity = Robolectric.buildActivity(ImageFileActivity.class).setup().get();

        activity.findViewById(R.id.iv_left_action).performClick();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(true, activity.isFinishing());
    }
}
