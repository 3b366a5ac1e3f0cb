package com.soltetec.newstar.provider.framework;

import kotlin.Metadata;

// Runs a runnable on the worker thread, printing instead of propagating its exceptions
@Metadata
final class RunnableWrapper implements Runnable {
    final Runnable runnable;

    RunnableWrapper(Runnable runnable) {
        this.runnable = runnable;
    }

    /**
     * Only Exception is caught. Errors still propagate out of the worker's looper.
     */
    @Override
    public final void run() {
        try {
            this.runnable.run();
        }
        catch (Exception it) {
            it.printStackTrace();
        }
    }
}
