/*
 * Presenter whose created, started and resumed flags are set and cleared by a ViewDelegate as its
 * view is bound, shown, hidden and unbound.
 */
package com.nortevio.mvp.framework.presenter;

import android.os.Bundle;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.mvp.framework.view.BaseView;

/**
 * 值管理生命周期里面出现的状态，不管里面存储的返回值是否有值。
 */
public abstract class StatefulPresenter<M extends BaseModel, V extends BaseView> extends BasePresenter<M, V> {
    private boolean resumed;
    private boolean started;
    private boolean created;

    protected StatefulPresenter() {
        // Built with no model and no view; both fields stay null unless a subclass sets them.
        super(null);
    }

    public void markCreated(Bundle savedInstanceState) {
        created = true;
    }

    public void onCreateState(Bundle savedInstanceState) {

    }

    /**
     * Unbinding the view also cancels every subscription added so far.
     */
    public void markDestroyed() {
        created = false;
        clearSubscriptions();
    }

    public void onFinish() {

    }

    public void markResumed() {
        resumed = true;
    }

    public void markPaused() {
        resumed = false;
    }

    public void markStarted() {
        started = true;
    }

    public void markStopped() {
        started = false;
    }

    public void onViewCreated(Bundle bundle) {

    }

    public void onRestore(Bundle savedInstanceBundle) {

    }
}
