package com.nortevio.library.lifecycle;

/**
 * Lifecycle of a fragment, handed back by {@link LifecycleManager#register}.
 */
public interface FragmentLifecycle extends Lifecycle {

    /**
     * True while the fragment is being removed from its activity.
     */
    boolean isRemoving();

    void addListener(FragmentLifecycleListener listener);

    void removeListener(FragmentLifecycleListener listener);
}
