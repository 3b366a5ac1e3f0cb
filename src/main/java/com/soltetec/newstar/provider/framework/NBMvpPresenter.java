/*
 * Passes the model and view straight to ActivityPresenter and adds no behaviour, giving NB
 * activity presenters one base type.
 */
package com.soltetec.newstar.provider.framework;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.mvp.framework.presenter.ActivityPresenter;
import com.nortevio.mvp.framework.view.BaseView;

public class NBMvpPresenter<M extends BaseModel, V extends BaseView> extends ActivityPresenter<M, V> {
    public NBMvpPresenter(M model, V view) {
        super(model, view);
    }
}
