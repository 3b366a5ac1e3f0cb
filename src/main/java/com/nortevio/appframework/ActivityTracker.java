package com.nortevio.appframework;

import android.app.Activity;

/**
 * Implemented by the application to hear which BaseActivity is in front: started2 when one comes
 * to the front (onResume), stopped2 when it leaves it (onPause).
 */
public interface ActivityTracker {

    void onActivityStarted2(Activity activity);

    void onActivityStopped2(Activity activity);
}
