/*
 * Stops a keyboard watcher by removing its global layout listener from the activity's content
 * view. It holds the activity and the listener only through weak references, so it never keeps
 * either alive. A call to unregister works once: it then clears both references, so any later call
 * does nothing.
 */
package com.nortevio.ytxemotionkeyboard.keyboard;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Removes the layout listener of a keyboard watcher from the activity's content view.
 */
public class SimpleUnregistrar implements Unregistrar {

    /**
     * Weak, so a forgotten unregistrar does not keep a finished activity in memory.
     */
    private final WeakReference<Activity> activityRef;
    private final WeakReference<ViewTreeObserver.OnGlobalLayoutListener> listenerRef;

    public SimpleUnregistrar(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        activityRef = new WeakReference<>(activity);
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void unregister() {
        Activity activity = activityRef.get();
        ViewTreeObserver.OnGlobalLayoutListener listener = listenerRef.get();
        // If either object was already collected, there is nothing left to remove.
        if (activity != null && listener != null) {
            View content = KeyboardVisibilityHelper.getContentView(activity);
            if (content != null) {
                content.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            }
        }
        // Cleared on every path, so a second call finds both references empty and returns at once.
        activityRef.clear();
        listenerRef.clear();
    }
}
