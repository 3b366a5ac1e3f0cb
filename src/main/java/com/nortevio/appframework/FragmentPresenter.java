/*
 * Adds two hooks to the MVP framework's fragment presenter, which BaseFragment calls from
 * onHiddenChanged and setUserVisibleHint. The base versions only record the latest hidden and
 * visible flags and leave the isAdded argument to overriding subclasses.
 */
package com.nortevio.appframework;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.mvp.framework.view.BaseView;

public class FragmentPresenter<M extends BaseModel, V extends BaseView> extends com.nortevio.mvp.framework.presenter.FragmentPresenter<M, V> {

    private boolean userVisible;
    private boolean hidden;

    public FragmentPresenter(M m, V v) {
        super(m, v);
    }

    public FragmentPresenter(V v) {
        super(v);
    }

    protected void onHiddenChanged(boolean hidden, boolean isAdded) {
        this.hidden = hidden;
    }

    protected void onUserVisibleChanged(boolean isVisible, boolean isAdded) {
        this.userVisible = isVisible;
    }

}
