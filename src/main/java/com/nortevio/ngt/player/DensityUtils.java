package com.nortevio.ngt.player;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Sizes and window flags the controls lay themselves out by.
 */
final class DensityUtils {

    private DensityUtils() {
    }

    static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The window flags of the activity the context belongs to, 0 without one.
     */
    static int getDisplayFlags(Context context) {
        Activity activity = ContextUtils.getActivity(context);
        if (activity == null || activity.getWindow() == null) {
            return 0;
        }
        return activity.getWindow().getAttributes().flags;
    }

    static boolean isFullScreen(int windowFlags) {
        return (windowFlags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
