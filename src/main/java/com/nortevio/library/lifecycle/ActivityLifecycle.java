package com.nortevio.library.lifecycle;

/**
 * Lifecycle of an activity, handed back by {@link LifecycleManager#register}.
 */
public interface ActivityLifecycle extends Lifecycle {

    void addListener(ActivityLifecycleListener listener);

    void removeListener(ActivityLifecycleListener listener);
}
