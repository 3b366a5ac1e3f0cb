package com.nortevio.library.lifecycle;

/**
 * The state of a host (activity or fragment) as its listeners last saw it.
 */
public interface Lifecycle {

    boolean isCreated();

    boolean isStarted();

    boolean isResumed();

    boolean isDestroyed();
}
