/*
 * Forwards an activity's lifecycle callbacks to one ViewDelegate. Creation runs the delegate's
 * onCreate and then renders its view. Destruction unbinds the view before the delegate's own
 * teardown. Start, resume, pause and stop pass only through shouldDispatch.
 */
package com.nortevio.mvp.framework.delegate;

import android.os.Bundle;

import com.nortevio.library.lifecycle.ActivityLifecycleListener;

public class ActivityListener implements ActivityLifecycleListener {
    private ViewDelegate delegate;

    public ActivityListener(ViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onRestoreInstanceState(Bundle outState) {
        this.delegate.onRestoreState(outState);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.delegate.onCreate(savedInstanceState);
        this.delegate.onCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        if (shouldDispatch()) delegate.onResume();
    }


    @Override
    public void onStart() {
        if (shouldDispatch()) delegate.onStart();
    }

    /**
     * True when the delegate doesn't wait for its view, or when the view is already rendered;
     * otherwise the callback is dropped, and renderView later replays start and resume from the
     * host's lifecycle state.
     */
    private boolean shouldDispatch() {
        return !delegate.shouldRenderOnShow() || delegate.isViewCreated();
    }

    @Override
    public void onPause() {
        if (shouldDispatch()) delegate.onPause();
    }

    @Override
    public void onStop() {
        if (shouldDispatch()) delegate.onStop();
    }

    @Override
    public void onDestroy() {
        delegate.detach();
        this.delegate.onDestroy();
    }

}
