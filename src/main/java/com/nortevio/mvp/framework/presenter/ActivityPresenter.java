/*
 * Base presenter for an activity view that also listens to that activity's lifecycle. When the
 * view is an activity, the constructor registers the presenter with the LifecycleManager;
 * otherwise a caller can bind one later through bindActivity or bindFragmentActivity. Every
 * callback is an empty hook for subclasses except onDestroy, which unsubscribes everything added
 * through addSubscription.
 */
package com.nortevio.mvp.framework.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nortevio.library.lifecycle.ActivityLifecycle;
import com.nortevio.library.lifecycle.ActivityLifecycleListener;
import com.nortevio.library.lifecycle.LifecycleManager;
import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.mvp.framework.view.BaseView;

public abstract class ActivityPresenter<M extends BaseModel, V extends BaseView> extends BasePresenter<M, V> implements ActivityLifecycleListener {

    private ActivityLifecycle activityLifecycle;

    public ActivityPresenter(M model, V view) {
        super(model, view);
        // FragmentActivity is tested first because it is also an Activity, and it registers
        // through the array overload.
        if (view instanceof FragmentActivity) {
            bindFragmentActivity(FragmentActivity.class.cast(view));
        } else if (view instanceof Activity) {
            bindActivity(Activity.class.cast(view));
        }
    }

    public final void bindActivity(Activity activity) {
        activityLifecycle = LifecycleManager.getInstance().register(activity, this);
    }

    public final void bindFragmentActivity(FragmentActivity activity) {
        activityLifecycle = LifecycleManager.getInstance().register(activity, new ActivityLifecycleListener[]{this});
    }

    @Override
    public void onRestoreInstanceState(Bundle outState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // A subclass that overrides onDestroy without calling super leaves its subscriptions
        // running after the activity is gone.
        clearSubscriptions();
    }

}
