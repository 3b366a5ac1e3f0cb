package com.nortevio.appframework;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.mvp.framework.view.BaseView;

/**
 * Presenter of a {@link LazyFragment}: loads on the first time its fragment is shown, and hears
 * each time it is shown and hidden after that.
 */
public class LazyPresenter<M extends BaseModel, V extends BaseView> extends FragmentPresenter<M, V> {

    private boolean loaded;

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
}
