/*
 * Activity lifecycle callbacks tied to one target activity. Every event is ignored except the
 * target's destruction, which unregisters this object from the target's application and then calls
 * onTargetActivityDestroyed. Subclasses override the other callbacks they need.
 */
package com.nortevio.ytxemotionkeyboard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity callbacks that follow one activity and unregister themselves when it is destroyed.
 */
public abstract class AutoActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    private final Activity targetActivity;

    public AutoActivityLifecycleCallback(Activity targetActivity) {
        this.targetActivity = targetActivity;
    }

    /**
     * Runs once, after this callback has been unregistered.
     */
    protected abstract void onTargetActivityDestroyed();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The object itself is compared, not its class, so another instance of the same activity
        // class does not trigger it.
        if (activity == targetActivity) {
            // Unregistering before the hook keeps it from running again; the removal only takes
            // effect if this object was registered on the target's application.
            targetActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
            onTargetActivityDestroyed();
        }
    }
}
