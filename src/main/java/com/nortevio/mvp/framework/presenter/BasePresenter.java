/*
 * Holds a model, a view and a set of RxJava subscriptions that subclasses add and later cancel
 * together; one lock guards every access to that set.
 */
package com.nortevio.mvp.framework.presenter;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.mvp.framework.view.BaseView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<M extends BaseModel, V extends BaseView> {
    private CompositeSubscription subscriptions;
    protected M model;
    protected V view;

    private Object lock = new Object();

    public BasePresenter(V view) {
        this.view = view;
    }

    public BasePresenter(M model, V view) {
        this(view);
        this.model = model;
    }

    public void addSubscription(Subscription s) {
        synchronized (lock) {
            // A CompositeSubscription that has been unsubscribed cancels anything added to it at
            // once, so after clearSubscriptions a new one is created for the next add.
            if (subscriptions == null || subscriptions.isUnsubscribed()) {
                subscriptions = new CompositeSubscription();
            }
            subscriptions.add(s);
        }
    }

    public void clearSubscriptions() {
        synchronized (lock) {
            if (subscriptions != null) {
                subscriptions.unsubscribe();
            }
        }
    }
}
