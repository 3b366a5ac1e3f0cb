package com.nortevio.appframework;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.mvp.framework.view.BaseView;

/**
 * Presenter of a {@link LazyFragment}: loads on the first time its fragment is shown, and hears
 * each time it is shown and hidden after that.
 */
public class LazyPresenter<M extends BaseModel, V extends BaseView> extends FragmentPresenter<M, V> {

    private boolean loaded;
    private boolean visible;
    private boolean active;
    private boolean detached;

    public LazyPresenter(M model, V view) {
        super(model, view);
    }

    public LazyPresenter(V view) {
        super(view);
    }

    /**
     * Called by LazyFragment each time the fragment becomes visible.
     */
    public void onShow() {
        visible = true;
        if (!loaded) {
            loaded = true;
            onLazyLoad();
        }
        onUserVisible();
    }

    /**
     * Called by LazyFragment each time the fragment stops being visible.
     */
    public void onHide() {
        visible = false;
        onUserInvisible();
    }

    /**
     * The first time the fragment is shown.
     */
    public void onLazyLoad() {
    }

    public void onUserVisible() {
    }

    public void onUserInvisible() {
    }

    /**
     * Between onShow and onHide.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Between the fragment's onStart and onStop.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * After the fragment's onDetach.
     */
    public boolean isDetached() {
        return detached;
    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        detached = true;
    }
}
