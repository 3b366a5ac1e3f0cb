/*
 * Tracks whether the app has any visible activity by listening to activity lifecycle callbacks,
 * and notifies weakly held listeners when that state flips. A start marks the app foreground at
 * once and cancels any pending check. A pause schedules a delayed check, and a stop runs the check
 * immediately, so moving between activities inside the app does not report background. The check
 * goes background only when the paused or stopped activity is still the last one started. One
 * shared instance is created by install or getInstance and registered on the Application.
 */
package com.soltetec.newstar.provider.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "com.soltetec.newstar.provider.framework.a";

    /**
     * True between a foreground dispatch and the matching background dispatch, so neither
     * notification repeats while the state holds.
     */
    private boolean isForeground;
    /**
     * Last started activity, compared by identity in updateForegroundState to tell leaving the app
     * from moving to another activity.
     */
    private WeakReference<Activity> currentActivity;
    private ListenerRegistry listeners;
    private Handler handler;

    private static ForegroundTracker instance;

    private interface ListenerAction {
        void invoke(ForegroundListener listener);
    }

    public interface Registration {
    }

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    /**
     * Holds listeners through weak references, so a listener nobody else keeps may be collected
     * and stop receiving calls; callers must keep a strong reference. The copy-on-write list lets
     * dispatch iterate a snapshot while listeners are added or cleared.
     */
    private static class ListenerRegistry {
        private List<WeakReference<ForegroundListener>> listenerRefs;

        public ListenerRegistry() {
            listenerRefs = new CopyOnWriteArrayList<>();
        }

        public Registration register(ForegroundListener l) {
            final WeakReference<ForegroundListener> ref = new WeakReference<>(l);
            listenerRefs.add(ref);
            // The returned object holds no reference to the listener; entries leave the list only
            // through clear or once their listener is collected.
            return new ForegroundTracker.Registration() {
            };
        }

        public void clear() {
            listenerRefs.clear();
        }

        /**
         * Calls the action on every live listener; a listener that throws is logged and the rest
         * still run. Cleared references are gathered during the loop and removed afterwards,
         * because the snapshot iterator cannot remove.
         */
        public void dispatch(ListenerAction action) {
            List<WeakReference<ForegroundListener>> deadRefs = new ArrayList<>();
            Iterator<WeakReference<ForegroundListener>> iterator = listenerRefs.iterator();

            while (iterator.hasNext()) {
                try {
                    WeakReference<ForegroundListener> ref = iterator.next();
                    ForegroundListener l = ref.get();
                    if (l != null) {
                        action.invoke(l);
                    } else {
                        deadRefs.add(ref);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Listener threw exception!", e);
                }
            }

            if (!deadRefs.isEmpty()) {
                listenerRefs.removeAll(deadRefs);
            }
        }
    }

    public ForegroundTracker() {
        listeners = new ListenerRegistry();
        // The no-argument Handler binds to the looper of the constructing thread, so delayed
        // checks run on that thread.
        handler = new Handler();
    }

    /**
     * Creates and registers the shared tracker on the first call; later calls return that instance
     * and ignore their argument.
     */
    public static ForegroundTracker install(Application application) {
        if (instance == null) {
            instance = new ForegroundTracker();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static ForegroundTracker getInstance(Application application) {
        if (instance == null) {
            install(application);
        }
        return instance;
    }

    public Registration addListener(ForegroundListener l) {
        return listeners.register(l);
    }

    public void clearListeners() {
        listeners.clear();
    }

    private static ListenerAction foregroundAction = new ListenerAction() {
        @Override
        public void invoke(ForegroundListener l) {
            l.onForeground();
        }
    };

    private static ListenerAction backgroundAction = new ListenerAction() {
        @Override
        public void invoke(ForegroundListener l) {
            l.onBackground();
        }
    };

    /**
     * Holds only the most recently scheduled check, which is the one removeCallbacks cancels.
     */
    private Runnable pendingBackgroundCheck;

    /**
     * Example: A opens B, so B's start makes B current; when A later stops, A is not current and
     * the app stays foreground. Pressing home on B stops B while it is current and not changing
     * configuration, so background is dispatched.
     */
    private void updateForegroundState(Activity activity) {
        if (isForeground) {
            if (currentActivity.get() == activity && activity != null
                    && !activity.isChangingConfigurations()) {
                isForeground = false;
                Log.w(TAG, "went background");
                listeners.dispatch(backgroundAction);
            } else {
                Log.i(TAG, "still foreground");
            }
        } else {
            Log.i(TAG, "still background");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A pause caused by a configuration change is followed by a restart of the same screen, so
        // no check is scheduled.
        if (activity.isChangingConfigurations()) {
            return;
        }

        // The pending check holds the activity weakly; if it has been collected,
        // updateForegroundState receives null and the app counts as still foreground.
        WeakReference<Activity> weakActivity = new WeakReference<>(activity);

        pendingBackgroundCheck = new Runnable() {
            @Override
            public void run() {
                Activity act = weakActivity.get();
                updateForegroundState(act);
            }
        };

        // If neither a start nor a stop arrives within 2500 ms, the check runs on its own; either
        // callback cancels it first.
        handler.postDelayed(pendingBackgroundCheck, 2500);
    }

    @Override
    public void onActivityCreated(Activity activity,
                                  Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = new WeakReference<>(activity);

        // Cancels the pending background check so a move to another activity never reaches it.
        if (pendingBackgroundCheck != null) {
            handler.removeCallbacks(pendingBackgroundCheck);
        }

        // A start during a configuration change, or while already foreground, only logs and leaves
        // the state unchanged.
        if (!isForeground && activity != null
                && !activity.isChangingConfigurations()) {
            isForeground = true;
            Log.w(TAG, "became foreground");
            listeners.dispatch(foregroundAction);
        } else {
            Log.i(TAG, "still foreground");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The stop makes the delayed check unnecessary, so it is dropped and the check runs now.
        if (pendingBackgroundCheck != null) {
            handler.removeCallbacks(pendingBackgroundCheck);
        }

        updateForegroundState(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity,
                                            Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
