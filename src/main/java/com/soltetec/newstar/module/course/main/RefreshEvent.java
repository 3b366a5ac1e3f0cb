/*
 * Carries a refresh flag posted over EventBus when a failed course load is retried.
 */
package com.soltetec.newstar.module.course.main;

public class RefreshEvent {
    public boolean refresh = false;

    public RefreshEvent(boolean flag) {
        refresh = flag;
    }
}
