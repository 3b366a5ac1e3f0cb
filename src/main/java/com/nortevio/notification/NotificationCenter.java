/*
 * Process-wide hub for notifications. Incoming intents go to a single IntentDispatcher, and
 * messages go to every registered NotificationHandler that accepts them. An optional listener is
 * told of each accepted delivery. The dispatcher must be set before dispatchIntent has any effect.
 */
package com.nortevio.notification;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用步骤：
 * 1. 调用 {@link #setIntentDispatcher} 设置 IntentDispatcher
 * 2. 新建并且设置 NotificationHandler，调用 {@link #addHandler}
 */
public class NotificationCenter {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile NotificationCenter instance;
    private IntentDispatcher intentDispatcher;
    private NotificationListener listener;
    private List<NotificationHandler> handlers = new ArrayList<>();

    private NotificationCenter() {
    }

    public static NotificationCenter getInstance() {
        if (instance == null) {
            synchronized (NotificationCenter.class) {
                if (instance == null) {
                    instance = new NotificationCenter();
                }
            }
        }
        return instance;
    }

    /**
     * 收到的 intent 都会通过 {@link IntentDispatcher#dispatch(Context, Intent)} 分发
     */
    final void dispatchIntent(Context context, Intent intent) {
        // With no dispatcher set, the intent is dropped without notice.
        if (intentDispatcher != null) {
            intentDispatcher.dispatch(context, intent);
        }
    }

    /**
     * 分发数据到各个 handler 中
     */
    public <T extends NotificationMessage> void dispatch(T message) {
        for (NotificationHandler handler : handlers) {
            if (handler.canHandle(message)) {
                handler.handle(message);
                // The listener fires once per accepting handler, so two matching handlers notify
                // it twice.
                if (listener != null) {
                    listener.onNotify(message);
                }
            }
        }
    }

    /**
     * IntentDispatcher 负责接收到 intent 之后，处理数据。
     */
    public <T extends IntentDispatcher> void setIntentDispatcher(T intentDispatcher) {
        this.intentDispatcher = intentDispatcher;
    }

    /**
     * NotificationHandler 负责分类型处理数据，不同的模块需要不同的 handler 去处理。
     */
    public void addHandler(NotificationHandler handler) {
        // Duplicates are found with equals, so adding the same handler again does nothing.
        if (handlers.contains(handler)) {
            return;
        }
        handlers.add(handler);
    }

    public void clearHandlers() {
        instance.handlers.clear();
    }
}
