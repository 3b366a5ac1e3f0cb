/*
 * Relays the callbacks of a fragment with no view, which run in step with its host, to two lists
 * of listeners, and records in boolean flags how far the host has come. LifecycleManager adds the
 * fragment and hands out its Tracker, which reads those flags and edits the lists. A listener
 * added after the first attach or create waits in joining. catchUp then replays the callbacks it
 * missed, from a posted task or at the start of the next relay, whichever runs first. onAttach
 * tells the manager the fragment is no longer pending, and onDetach drops every listener and the
 * queued task.
 */
package com.nortevio.library.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment without a view that LifecycleManager adds to a FragmentActivity (or as a child of a
 * Fragment) and that hands its own callbacks, which follow the host's, on to the listeners.
 */
public class LifecycleFragment extends Fragment {

    /**
     * LifecycleManager adds this fragment under this tag and looks it up by it, so each fragment
     * manager reuses one instance.
     */
    static final String TAG = "com.nortevio.library.lifecycle.LifecycleFragment";

    private final List<ActivityLifecycleListener> activityListeners = new ArrayList<>();
    private final List<FragmentLifecycleListener> fragmentListeners = new ArrayList<>();
    /** Listeners that joined and are yet to hear the callbacks that they missed. */
    private final List<Object> joining = new ArrayList<>();
    /**
     * Runs catchUp on the main thread; keeping one Runnable instance lets join cancel a waiting
     * post before posting again, so at most one is queued.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable catchUpTask = new Runnable() {
        @Override
        public void run() {
            catchUp();
        }
    };

    /**
     * Set in onAttach and cleared in onDetach; join treats attached or created as the sign that
     * the host has begun, and only then queues a newcomer.
     */
    private boolean attached;
    private boolean created;
    private boolean activityCreated;
    private boolean started;
    private boolean resumed;
    private boolean destroyed;
    /**
     * Bundle from the latest onCreate, which may be null; catchUp replays it both as onCreate's
     * and as onActivityCreated's argument.
     */
    private Bundle savedState;

    public LifecycleFragment() {
        // Not retained, so on a configuration change this instance is destroyed along with its
        // host.
        setRetainInstance(false);
    }

    /**
     * What the manager hands out: the fragment's own isResumed/isRemoving are final and mean
     * something else.
     */
    final Tracker tracker = new Tracker();

    /**
     * Serves both activity and fragment registrations over the outer fragment's flags and lists,
     * so one object is returned for either kind.
     */
    final class Tracker implements ActivityLifecycle, FragmentLifecycle {
        @Override
        public void addListener(ActivityLifecycleListener listener) {
            // Adding goes through the null check, duplicate check and catch-up queue, while
            // removing only drops the listener from its list.
            addActivityListener(listener);
        }

        @Override
        public void removeListener(ActivityLifecycleListener listener) {
            // A removed listener may still sit in joining; catchUp skips it because it checks the
            // list before replaying.
            activityListeners.remove(listener);
        }

        @Override
        public void addListener(FragmentLifecycleListener listener) {
            addFragmentListener(listener);
        }

        @Override
        public void removeListener(FragmentLifecycleListener listener) {
            fragmentListeners.remove(listener);
        }

        @Override
        public boolean isCreated() {
            return created;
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
         * The host fragment is removed when this child of it is.
         */
        @Override
        public boolean isRemoving() {
            Fragment parent = getParentFragment();
            // For a child of a fragment this reports whether that parent is being removed; when
            // added straight to an activity, it reports this fragment's own state.
            return parent != null ? parent.isRemoving() : LifecycleFragment.this.isRemoving();
        }
    }

    /**
     * A listener that comes after the host went some way catches up with the callbacks it missed:
     * not at once (it is often a presenter still in its constructor) but before the next callback,
     * or when the main thread is next free.
     */
    void addActivityListener(ActivityLifecycleListener listener) {
        // Null and a listener already present are ignored, so registering the same object twice
        // gives it one set of calls.
        if (listener == null || activityListeners.contains(listener)) {
            return;
        }
        activityListeners.add(listener);
        join(listener);
    }

    void addFragmentListener(FragmentLifecycleListener listener) {
        if (listener == null || fragmentListeners.contains(listener)) {
            return;
        }
        fragmentListeners.add(listener);
        join(listener);
    }

    private void join(Object listener) {
        if (!attached && !created) {
            // nothing happened yet: it hears everything as it comes
            return;
        }
        // Example: a listener added after onCreate waits here. Whichever runs first, the posted
        // task or the next callback's catchUp, replays onCreate to it, plus onStart and onResume
        // if those flags are set.
        joining.add(listener);
        handler.removeCallbacks(catchUpTask);
        handler.post(catchUpTask);
    }

    private void catchUp() {
        if (joining.isEmpty()) {
            return;
        }
        // The queue is copied and cleared before any call, so a listener added during a replay is
        // queued for a later pass instead of changing this loop.
        List<Object> late = new ArrayList<>(joining);
        joining.clear();
        for (Object o : late) {
            // The contains check skips a listener removed since it joined, so it gets no replay.
            if (o instanceof ActivityLifecycleListener && activityListeners.contains(o)) {
                ActivityLifecycleListener listener = (ActivityLifecycleListener) o;
                if (created) listener.onCreate(savedState);
                if (started) listener.onStart();
                if (resumed) listener.onResume();
            } else if (o instanceof FragmentLifecycleListener && fragmentListeners.contains(o)) {
                FragmentLifecycleListener listener = (FragmentLifecycleListener) o;
                // Replay follows lifecycle order; fragment listeners also get onAttach and
                // onActivityCreated, which activity listeners have no method for.
                if (attached) listener.onAttach();
                if (created) listener.onCreate(savedState);
                if (activityCreated) listener.onActivityCreated(savedState);
                if (started) listener.onStart();
                if (resumed) listener.onResume();
            }
        }
    }

    /**
     * Every relay goes through these: queued catch-ups run first, then a copy is returned so a
     * listener may add or remove listeners during the loop.
     */
    private List<ActivityLifecycleListener> activityListeners() {
        catchUp();
        return new ArrayList<>(activityListeners);
    }

    private List<FragmentLifecycleListener> fragmentListeners() {
        catchUp();
        return new ArrayList<>(fragmentListeners);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Tells the manager this fragment is in its fragment manager now, so the pending entry can
        // go.
        LifecycleManager.getInstance().attached(getFragmentManager());
        attached = true;
        for (FragmentLifecycleListener l : fragmentListeners()) l.onAttach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // catchUp runs while created is still false, so a late listener hears only what came
        // before and then this onCreate once, from the loops below.
        catchUp();
        created = true;
        destroyed = false;
        savedState = savedInstanceState;
        for (ActivityLifecycleListener l : activityListeners()) l.onCreate(savedInstanceState);
        for (FragmentLifecycleListener l : fragmentListeners()) l.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        catchUp();
        activityCreated = true;
        for (FragmentLifecycleListener l : fragmentListeners()) l.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // With no saved state there is nothing to restore, so no listener hears this callback.
        if (savedInstanceState == null) {
            return;
        }
        for (ActivityLifecycleListener l : activityListeners()) l.onRestoreInstanceState(savedInstanceState);
        for (FragmentLifecycleListener l : fragmentListeners()) l.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        catchUp();
        started = true;
        for (ActivityLifecycleListener l : activityListeners()) l.onStart();
        for (FragmentLifecycleListener l : fragmentListeners()) l.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        catchUp();
        resumed = true;
        for (ActivityLifecycleListener l : activityListeners()) l.onResume();
        for (FragmentLifecycleListener l : fragmentListeners()) l.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag drops before the loops, so a listener that reads the Tracker during onPause
        // already sees it not resumed; onStop does the same with started.
        resumed = false;
        for (ActivityLifecycleListener l : activityListeners()) l.onPause();
        for (FragmentLifecycleListener l : fragmentListeners()) l.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
        for (ActivityLifecycleListener l : activityListeners()) l.onStop();
        for (FragmentLifecycleListener l : fragmentListeners()) l.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (FragmentLifecycleListener l : fragmentListeners()) l.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activityCreated = false;
        for (FragmentLifecycleListener l : fragmentListeners()) l.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // From here on the Tracker reports destroyed, not created, during and after the listeners'
        // onDestroy.
        created = false;
        destroyed = true;
        for (ActivityLifecycleListener l : activityListeners()) l.onDestroy();
        for (FragmentLifecycleListener l : fragmentListeners()) l.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
        for (FragmentLifecycleListener l : fragmentListeners()) l.onDetach();
        // After detach nothing is kept: every listener, queued newcomer and pending catch-up task
        // is dropped, so none is called again.
        activityListeners.clear();
        fragmentListeners.clear();
        joining.clear();
        handler.removeCallbacks(catchUpTask);
    }
}
