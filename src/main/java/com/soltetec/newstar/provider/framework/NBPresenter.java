package com.soltetec.newstar.provider.framework;

import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.mvp.framework.view.BaseView;

/**
 * An activity's presenter whose model is the api that it calls.
 */
public class NBPresenter<M extends BaseModel, V extends BaseView> extends NBMvpPresenter<M, V> {

    protected M api;

    public NBPresenter(M api, V view) {
        super(api, view);
        this.api = api;
    }
}
