/*
 * Runs posted work in order on one background HandlerThread, wrapping each task so that an
 * exception it throws is printed rather than ending the thread. start must be called before the
 * first post, because the handler is built from the thread's looper, which exists only once the
 * thread is running.
 */
package com.soltetec.newstar.provider.framework;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import org.jetbrains.annotations.NotNull;

@Metadata
public final class SubscribeThreadWrapper {
    private Handler handler;
    private HandlerThread handlerThread = new HandlerThread("SubscribeThreadWrapper");

    public final void start() {
        Log.d("SubscribeThreadWrapper", "start");
        handlerThread.start();
    }

    public final void postTask(@NotNull Function0<Unit> task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        // The handler is bound to the worker thread's looper on first use
        if (handler == null) {
            handler = new Handler(handlerThread.getLooper());
        }
        Handler handler = this.handler;
        if (handler != null) {
            // TaskRunnable invokes the lambda and prints any exception it throws.
            handler.post(new TaskRunnable(task));
        }
    }

    public final void postRunnable(@NotNull Runnable runnable) {
        Intrinsics.checkParameterIsNotNull(runnable, "runnable");
        if (handler == null) {
            handler = new Handler(handlerThread.getLooper());
        }
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(new RunnableWrapper(runnable));
        }
    }

    /**
     * Does nothing before the first post, because the handler is created lazily.
     */
    public final void removeRunnable(@NotNull Runnable runnable) {
        Intrinsics.checkParameterIsNotNull(runnable, "runnable");
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
