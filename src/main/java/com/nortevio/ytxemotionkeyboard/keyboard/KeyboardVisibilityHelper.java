/*
 * Detects soft keyboard visibility by watching global layout passes of the activity's first
 * content child. It compares the root view's height with the visible window frame. createWatcher
 * installs that listener and returns an Unregistrar. observe does the same and unregisters
 * automatically when the activity is destroyed, through a lifecycle callback registered on the
 * application. The listener hears only changes, not every layout pass.
 */
package com.nortevio.ytxemotionkeyboard.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.nortevio.ytxemotionkeyboard.AutoActivityLifecycleCallback;

public class KeyboardVisibilityHelper {

    static View getContentView(Activity activity) {
        // The first child of android.R.id.content is the layout given to setContentView, so the
        // content view must be set before watching.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static void observe(final Activity activity, KeyboardVisibilityListener listener) {
        final Unregistrar watcher = createWatcher(activity, listener);
        // The callback is bound to this activity, so destroying it removes the layout listener
        // without the caller keeping the Unregistrar.
        activity.getApplication().registerActivityLifecycleCallbacks(new AutoActivityLifecycleCallback(activity) {
            @Override protected void onTargetActivityDestroyed() {
                watcher.unregister();
            }
        });
    }

    public static Unregistrar createWatcher(final Activity activity, KeyboardVisibilityListener listener) {
        // Both arguments are checked before any view lookup, so a bad call fails before anything
        // is registered.
        if (activity == null) {
            throw new NullPointerException("Parameter:activity must not be null");
        }
        if (listener == null) {
            throw new NullPointerException("Parameter:listener must not be null");
        }

        View content = getContentView(activity);
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visibleRect = new Rect();
            // 100dp in pixels, for example 300px at density 3. Smaller gaps, such as a status or
            // navigation bar, do not count as a keyboard.
            private final int threshold = Math.round(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 100,
                    activity.getApplicationContext()
                        .getResources()
                        .getDisplayMetrics()
                )
            );
            // Starts false, so a hidden keyboard at registration produces no callback; the first
            // layout with the keyboard up reports true.
            private boolean keyboardVisible = false;

            @Override public void onGlobalLayout() {
                content.getWindowVisibleDisplayFrame(visibleRect);
                // Example: a root height of 2340 and a visible frame of 1400 leave a gap of 940,
                // which is above 300, so the keyboard counts as visible.
                boolean hasKeyboard = (content.getRootView().getHeight() - visibleRect.height()) > threshold;
                if (hasKeyboard == keyboardVisible) {
                    return;
                }
                keyboardVisible = hasKeyboard;
                listener.onVisibilityChanged(keyboardVisible);
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        return new SimpleUnregistrar(activity, globalLayoutListener);
    }
}
