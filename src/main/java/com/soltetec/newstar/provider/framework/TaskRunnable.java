package com.soltetec.newstar.provider.framework;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;

// Runs a task on the worker thread, printing instead of propagating its exceptions
@Metadata
final class TaskRunnable implements Runnable {
    final Function0 task;

    TaskRunnable(Function0 task) {
        this.task = task;
    }

    /**
     * Only Exception is caught. Errors still propagate out of the worker's looper.
     */
    @Override
    public final void run() {
        try {
            this.task.invoke();
        }
        catch (Exception it) {
            it.printStackTrace();
        }
    }
}
