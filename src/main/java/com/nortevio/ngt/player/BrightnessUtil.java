/*
 * Reads and sets the brightness of the window of the Activity behind a Context, on a 0–255 scale.
 * It also keeps one process-wide saved value, so a caller can save before changing brightness and
 * restore it later. When the window has no override, getScreenBrightness reads the system setting
 * and, as a side effect, pins that value as the window's override.
 */
package com.nortevio.ngt.player;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessUtil {
    /**
     * -1 means nothing is saved yet; saveBrightness records only while this is negative, so the
     * first save wins.
     */
    private static int savedBrightness = -1;

    public static int getScreenBrightness(Context context) {
        Activity activity = ContextUtils.getActivity(context);
        if(activity == null) {
            // Without an Activity there is no window to read, so the fixed value 120 is returned.
            return 120;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        if (params.screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
            int brightness = 0;
            ContentResolver resolver = context.getContentResolver();
            try {
                brightness = android.provider.Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Writing the system value as an override means later calls take the else branch and
            // read the window instead.
            setScreenBrightness(context, brightness);
            return brightness;
        } else {
            //取值范围是0-1
            return (int) (params.screenBrightness * 255);
        }
    }

    public static void setScreenBrightness(Context context, int brightness) {
        // Clamps before scaling, so 300 becomes 255 (1.0f) and -5 becomes 0 (0.0f).
        brightness = Math.max(0, Math.min(255, brightness));
        Activity activity = ContextUtils.getActivity(context);
        if(activity == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(params);
    }

    public static void saveBrightness(Context context) {
        if (savedBrightness < 0) {
            savedBrightness = getScreenBrightness(context);
        }
    }

    public static void restoreBrightness(Context context) {
        // Only positive values are restored, so a saved 0 is never applied.
        if (savedBrightness > 0) {
            setScreenBrightness(context, savedBrightness);
        }
    }
}
