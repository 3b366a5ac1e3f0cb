/*
 * Fragment presenter base that adds a helper for ending RxJava subscriptions; the model and view
 * go unchanged to FragmentPresenter.
 */
package com.soltetec.newstar.provider.framework;

import com.nortevio.appframework.FragmentPresenter;
import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.mvp.framework.view.BaseView;

import rx.Subscription;

public class NBRxPresenter<M extends BaseModel, V extends BaseView> extends FragmentPresenter<M, V> {
    public NBRxPresenter(M model, V view) {
        super(model, view);
    }

    /**
     * A null subscription is skipped, so fields that were never assigned can be passed in
     * directly.
     */
    protected void unsubscribeSafely(Subscription subscription) {
        if (subscription != null) subscription.unsubscribe();
    }
}
