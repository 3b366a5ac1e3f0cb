/*
 * Lazy fragment base that stores the last visibility passed to onVisibilityChanged in
 * userVisible2, after the parent has handled it, and returns that flag from hideLoading for
 * subclasses.
 */
package com.soltetec.plutostars.module.base.fragment;

import com.nortevio.appframework.LazyPresenter;
import com.soltetec.newstar.provider.framework.NBLazyFragment;

public class NBBaseLazyFragment<T extends LazyPresenter> extends NBLazyFragment<T> {
    protected boolean userVisible2 = false;

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        userVisible2 = visible;
    }

    // Whether the fragment is currently visible to the user
    public boolean hideLoading() {
        return userVisible2;
    }
}
