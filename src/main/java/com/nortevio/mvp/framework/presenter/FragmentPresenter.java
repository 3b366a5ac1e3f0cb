/*
 * Base presenter for a support fragment view that follows the fragment's lifecycle. Either
 * constructor registers the presenter with the LifecycleManager when the view is a Fragment, and
 * the lifecycle returned answers isFragmentRemoving. Every callback is an empty hook except
 * onDestroyView, which cancels subscriptions, so work tied to a view ends with that view while the
 * fragment itself may live on.
 */
package com.nortevio.mvp.framework.presenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nortevio.library.lifecycle.FragmentLifecycle;
import com.nortevio.library.lifecycle.FragmentLifecycleListener;
import com.nortevio.library.lifecycle.LifecycleManager;
import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.mvp.framework.view.BaseView;

public abstract class FragmentPresenter<M extends BaseModel, V extends BaseView> extends BasePresenter<M, V> implements FragmentLifecycleListener {

    private FragmentLifecycle fragmentLifecycle;

    public FragmentPresenter(V view) {
        super(view);
        if (view instanceof Fragment) {
            bindFragment(Fragment.class.cast(view));
        }
    }

    public FragmentPresenter(M model, V view) {
        super(model, view);
        if (view instanceof Fragment) {
            bindFragment(Fragment.class.cast(view));
        }
    }

    public final void bindFragment(Fragment fragment) {
        fragmentLifecycle = LifecycleManager.getInstance().register(fragment, this);
    }

    /**
     * Reports false when no fragment was bound, as well as when the bound fragment isn't being
     * removed.
     */
    public boolean isFragmentRemoving() {
        if (fragmentLifecycle != null) {
            return fragmentLifecycle.isRemoving();
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle outState) {

    }

    @Override
    public void onSaveInstanceState(Bundle extras) {

    }

    @Override
    public void onViewStateRestored(Bundle outState) {

    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onDestroyView() {
        // Subscriptions added after this go into a new set, so a rebuilt view can subscribe again.
        clearSubscriptions();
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

    }

}
