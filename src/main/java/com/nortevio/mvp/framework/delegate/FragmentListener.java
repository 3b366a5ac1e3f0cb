/*
 * Forwards a support fragment's lifecycle to one ViewDelegate; this is the listener that the
 * delegate registers in bind. The fragment's onCreate reaches the delegate's onCreate,
 * onActivityCreated renders the view, and onViewStateRestored hands the bundle to the presenter.
 * onDestroyView unbinds, so a fragment whose view is torn down and rebuilt gets a fresh render.
 * Start, resume, pause and stop are filtered the same way as for activities.
 */
package com.nortevio.mvp.framework.delegate;

import android.os.Bundle;

import com.nortevio.library.lifecycle.FragmentLifecycleListener;

public class FragmentListener implements FragmentLifecycleListener {
    private ViewDelegate delegate;

    public FragmentListener(ViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        delegate.onCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onViewStateRestored(Bundle outState) {
        delegate.onRestoreState(outState);
    }

    @Override
    public void onAttach() {
        //no op
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.delegate.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onDestroyView() {
        // Unbinding here rather than in onDestroy keeps the delegate from holding a container that
        // the fragment has already discarded.
        this.delegate.detach();
    }


    @Override
    public void onResume() {
        if (shouldDispatch()) {
            this.delegate.onResume();
        }
    }

    @Override
    public void onStart() {
        if (shouldDispatch()) this.delegate.onStart();
    }

    private boolean shouldDispatch() {
        return !delegate.shouldRenderOnShow() || delegate.isViewCreated();
    }

    @Override
    public void onPause() {
        if (shouldDispatch()) delegate.onPause();
    }

    @Override
    public void onStop() {
        if (shouldDispatch()) this.delegate.onStop();
    }

    @Override
    public void onDestroy() {
        this.delegate.onDestroy();
    }

}
