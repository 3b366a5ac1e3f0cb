/*
 * Colours the status bar in one of two modes, fixed by which constructor was used. Activity mode
 * sets the window's status bar colour on API 21 and up and, when tinting is enabled on API 23 and
 * up, its light-icon flag. View mode wraps the given view in a vertical layout under a bar as tall
 * as the status bar, and paints that bar. In view mode the caller puts the result of getTintView()
 * in its layout instead of the bare view. setTintEnabled shows or hides the bar, and setTintColor
 * builds the wrapper first if it does not exist yet.
 */
package com.nortevio.appframework;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * Colours the status bar: for an activity through its window, for a fragment's view through a
 * bar of the status bar's height put above it ({@link #getTintView()}).
 */
public class StatusBarTint {

    private final Activity activity;
    private final View contentView;
    private final boolean lightMode;
    private LinearLayout tintView;
    private View tintBar;
    /**
     * False until setTintEnabled(true), so a bar built before that starts out GONE.
     */
    private boolean enabled;
    private int color;

    public StatusBarTint(Activity activity, boolean lightMode) {
        this.activity = activity;
        this.contentView = null;
        this.lightMode = lightMode;
    }

    public StatusBarTint(View view, boolean lightMode) {
        this.activity = null;
        this.contentView = view;
        this.lightMode = lightMode;
    }

    public void setTintEnabled(boolean enabled) {
        this.enabled = enabled;
        // The flags are touched only when enabling; disabling leaves whatever icon flag the window
        // already had.
        if (activity != null && enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // With lightMode the light-status-bar bit is set, which makes the status bar icons
            // dark; otherwise only that bit is cleared and the other flags are kept.
            flags = lightMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
        if (tintBar != null) {
            tintBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getTintColor() {
        return color;
    }

    public void setTintColor(int color) {
        this.color = color;
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.setStatusBarColor(color);
            }
        } else {
            // Builds the wrapper on first use so that tintBar is not null when it is painted.
            getTintView();
            tintBar.setBackgroundColor(color);
        }
    }

    /**
     * For a fragment: its view below a bar of the status bar's height. Null for an activity.
     */
    public View getTintView() {
        if (contentView == null) {
            return null;
        }
        if (tintView == null) {
            Context context = contentView.getContext();
            tintView = new LinearLayout(context);
            tintView.setOrientation(LinearLayout.VERTICAL);
            tintBar = new View(context);
            tintBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
            // The bar's height is the platform status bar height, or 0 if that cannot be found.
            tintView.addView(tintBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight(context)));
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            // The wrapper takes over the content's layout params so it fills the same slot in the
            // parent; content without params gets match_parent in both directions.
            tintView.setLayoutParams(lp != null ? lp : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Height 0 with weight 1 lets the content fill all the height left under the bar. The
            // content must not already have a parent, since addView throws for such a child.
            tintView.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        return tintView;
    }

    public static int statusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimension by name; an id of 0 means it was
        // not found, and then 0 pixels is returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
