package com.nortevio.ngt.player;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

/**
 * The screen as the player changes it: the window's brightness, full screen in landscape.
 */
final class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * 0..255: the window's own brightness if it has one, else the system's.
     */
    static int getBrightness(Context context) {
        Activity activity = ContextUtils.getActivity(context);
        if (activity != null) {
            float own = activity.getWindow().getAttributes().screenBrightness;
            if (own >= 0) {
                return (int) (own * 255);
            }
        }
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 128;
        }
    }

    /**
     * Sets the window's brightness, kept within 1..255.
     */
    static void setBrightness(Context context, int brightness) {
        Activity activity = ContextUtils.getActivity(context);
        if (activity == null) {
            return;
        }
        int value = Math.max(1, Math.min(255, brightness));
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = value / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Portrait shows the status bar again.
     */
    static void applyPortrait(Context context) {
        Activity activity = ContextUtils.getActivity(context);
        if (activity == null) {
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Landscape plays over the whole screen.
     */
    static void applyLandscape(Context context) {
        Activity activity = ContextUtils.getActivity(context);
        if (activity == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
