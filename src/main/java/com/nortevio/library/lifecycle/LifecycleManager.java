/*
 * Hands out lifecycle views for activities and fragments and wires listeners into them. For a
 * FragmentActivity, or a Fragment through its child manager, it finds or adds a LifecycleFragment
 * and returns its Tracker. A fragment added but not yet attached is kept in pending, so a second
 * register before its transaction runs reuses it; the fragment's onAttach calls attached to clear
 * that entry. Any other Activity gets one PlainActivityLifecycle, registered with the
 * application's activity callbacks and dropped when that activity is destroyed. The unregister
 * calls look up the same objects without creating them.
 */
package com.nortevio.library.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Lets an object follow the lifecycle of an activity or fragment without the host calling it.
 * A FragmentActivity or Fragment gets a {@link LifecycleFragment} (for a fragment, as its child);
 * a plain Activity is followed through the application's activity callbacks.
 */
public final class LifecycleManager {

    private static final String TAG = "LifecycleManager";
    private static final LifecycleManager INSTANCE = new LifecycleManager();

    /**
     * One tracker per plain activity, with the activity as a weak key.
     */
    private final Map<Activity, PlainActivityLifecycle> plainActivities = new WeakHashMap<>();
    /** Fragments added but not yet attached (their transaction runs later), by manager. */
    private final Map<FragmentManager, LifecycleFragment> pending = new WeakHashMap<>();

    private LifecycleManager() {
    }

    public static LifecycleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Each listener goes through addActivityListener, so null entries and duplicates are skipped;
     * a null array adds no listener but still adds the fragment.
     */
    public ActivityLifecycle register(FragmentActivity activity, ActivityLifecycleListener[] listeners) {
        LifecycleFragment fragment = findOrAdd(activity.getSupportFragmentManager());
        if (fragment == null) {
            return null;
        }
        if (listeners != null) {
            for (ActivityLifecycleListener listener : listeners) {
                fragment.addActivityListener(listener);
            }
        }
        return fragment.tracker;
    }

    public ActivityLifecycle register(Activity activity, ActivityLifecycleListener listener) {
        // A FragmentActivity takes the fragment route even when typed as Activity, so both
        // overloads share one LifecycleFragment.
        if (activity instanceof FragmentActivity) {
            return register((FragmentActivity) activity, new ActivityLifecycleListener[]{listener});
        }
        PlainActivityLifecycle lifecycle = plainActivities.get(activity);
        // The first listener for an activity creates its tracker and hooks it to the application;
        // later listeners reuse that tracker.
        if (lifecycle == null) {
            lifecycle = new PlainActivityLifecycle(activity);
            plainActivities.put(activity, lifecycle);
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycle);
        }
        lifecycle.addListener(listener);
        return lifecycle;
    }

    /**
     * The fragment must be attached: the lifecycle rides on its child fragment manager.
     */
    public FragmentLifecycle register(Fragment fragment, FragmentLifecycleListener listener) {
        // An unattached fragment is refused with a warning and null, the rule this method's
        // comment states.
        if (fragment.getHost() == null) {
            Log.w(TAG, "register: " + fragment + " is not attached");
            return null;
        }
        LifecycleFragment lifecycleFragment = findOrAdd(fragment.getChildFragmentManager());
        if (lifecycleFragment == null) {
            return null;
        }
        lifecycleFragment.addFragmentListener(listener);
        return lifecycleFragment.tracker;
    }

    public void unregister(FragmentActivity activity, ActivityLifecycleListener[] listeners) {
        // find, not findOrAdd: unregistering never creates a fragment, and with no fragment or a
        // null array it does nothing.
        LifecycleFragment fragment = find(activity.getSupportFragmentManager());
        if (fragment != null && listeners != null) {
            for (ActivityLifecycleListener listener : listeners) {
                fragment.tracker.removeListener(listener);
            }
        }
    }

    public void unregister(Activity activity, ActivityLifecycleListener listener) {
        if (activity instanceof FragmentActivity) {
            unregister((FragmentActivity) activity, new ActivityLifecycleListener[]{listener});
            return;
        }
        PlainActivityLifecycle lifecycle = plainActivities.get(activity);
        if (lifecycle != null) {
            lifecycle.removeListener(listener);
        }
    }

    public void unregister(Fragment fragment, FragmentLifecycleListener listener) {
        // For an unattached fragment nothing is looked up and the call has no effect.
        if (fragment.getHost() == null) {
            return;
        }
        LifecycleFragment lifecycleFragment = find(fragment.getChildFragmentManager());
        if (lifecycleFragment != null) {
            lifecycleFragment.tracker.removeListener(listener);
        }
    }

    private LifecycleFragment find(FragmentManager fm) {
        // A fragment whose add has run is found by tag; one still waiting on its transaction is
        // not in the manager yet, so pending covers that gap.
        Fragment fragment = fm.findFragmentByTag(LifecycleFragment.TAG);
        if (fragment instanceof LifecycleFragment) {
            return (LifecycleFragment) fragment;
        }
        return pending.get(fm);
    }

    /**
     * The fragment is added with the host's next transactions, so its callbacks (and the
     * listeners') come after the host's own onCreate, never inside a presenter's constructor.
     */
    private LifecycleFragment findOrAdd(FragmentManager fm) {
        LifecycleFragment fragment = find(fm);
        if (fragment != null) {
            return fragment;
        }
        fragment = new LifecycleFragment();
        // Recorded before the commit because commit only schedules the add; without this entry, a
        // second register before the transaction runs would add a second fragment.
        pending.put(fm, fragment);
        // commitAllowingStateLoss lets the add go through even after the host saved its state,
        // where commit would throw.
        fm.beginTransaction().add(fragment, LifecycleFragment.TAG).commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Called from LifecycleFragment.onAttach; from then on findFragmentByTag finds the fragment
     * and the pending entry is not needed.
     */
    void attached(FragmentManager fm) {
        if (fm != null) {
            pending.remove(fm);
        }
    }

    /**
     * Follows a plain Activity through the application's callbacks; it registers after the
     * activity's onCreate began, so a listener that joins is told of the create at once.
     */
    private final class PlainActivityLifecycle implements ActivityLifecycle, Application.ActivityLifecycleCallbacks {
        private final Activity activity;
        private final List<ActivityLifecycleListener> listeners = new ArrayList<>();
        /** Listeners added but not yet caught up; they get no calls until then. */
        private final List<ActivityLifecycleListener> waiting = new ArrayList<>();
        /**
         * There is no created flag: isCreated reads !destroyed, so it is true from construction
         * until onActivityDestroyed.
         */
        private boolean started;
        private boolean resumed;
        private boolean destroyed;

        PlainActivityLifecycle(Activity activity) {
            this.activity = activity;
        }

        /**
         * The listener catches up once the main thread is free, not inside its own constructor.
         */
        @Override
        public void addListener(final ActivityLifecycleListener listener) {
            // A listener already live or already waiting is ignored, as is null.
            if (listener == null || listeners.contains(listener) || waiting.contains(listener)) return;
            waiting.add(listener);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // If the listener was removed, or the activity destroyed, before this task
                    // ran, it is no longer in waiting and the task does nothing.
                    if (!waiting.remove(listener)) return;
                    listeners.add(listener);
                    // Replay uses the flags as they stand when the task runs, and onCreate gets
                    // null because no saved state is kept here. Example: if the task runs after
                    // onResume, the listener hears onCreate, onStart and onResume in order.
                    if (!destroyed) listener.onCreate(null);
                    if (started) listener.onStart();
                    if (resumed) listener.onResume();
                }
            });
        }

        @Override
        public void removeListener(ActivityLifecycleListener listener) {
            listeners.remove(listener);
            waiting.remove(listener);
        }

        /**
         * Loops run over a copy so a listener may unregister itself during a callback.
         */
        private List<ActivityLifecycleListener> copy() {
            return new ArrayList<>(listeners);
        }

        @Override
        public boolean isCreated() {
            return !destroyed;
        }

        @Override
        public boolean isStarted() {
            return started;
        }

        @Override
        public boolean isResumed() {
            return resumed;
        }

        @Override
        public boolean isDestroyed() {
            return destroyed;
        }

        /**
         * Nothing to do here: isCreated needs no flag, and late listeners get onCreate from the
         * task that addListener posts.
         */
        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
            // The application reports every activity, so each callback ignores all but the one it
            // tracks.
            if (a != activity) return;
            started = true;
            for (ActivityLifecycleListener l : copy()) l.onStart();
        }

        @Override
        public void onActivityResumed(Activity a) {
            if (a != activity) return;
            resumed = true;
            for (ActivityLifecycleListener l : copy()) l.onResume();
        }

        @Override
        public void onActivityPaused(Activity a) {
            if (a != activity) return;
            resumed = false;
            for (ActivityLifecycleListener l : copy()) l.onPause();
        }

        @Override
        public void onActivityStopped(Activity a) {
            if (a != activity) return;
            started = false;
            for (ActivityLifecycleListener l : copy()) l.onStop();
        }

        /**
         * Saving state is not relayed; ActivityLifecycleListener has no method for it.
         */
        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (a != activity) return;
            destroyed = true;
            for (ActivityLifecycleListener l : copy()) l.onDestroy();
            // After the last onDestroy the tracker clears its lists, unhooks itself and leaves the
            // map, so a later register for the same activity builds a new tracker.
            listeners.clear();
            waiting.clear();
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            plainActivities.remove(activity);
        }
    }
}
