/*
 * Lazy-loading presenter whose only job is to ask the view to load its page when the lazy load
 * fires.
 */
package com.soltetec.newstar.module.quote.select.hotselect;

import com.nortevio.appframework.LazyPresenter;
import com.nortevio.mvp.framework.model.BaseModel;

public class HotSelectPresenter extends LazyPresenter<BaseModel,HotSelectView> {
    public HotSelectPresenter(BaseModel model, HotSelectView view) {
        super(model, view);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Runs after the base class's lazy-load handling.
        view.loadHotSelectPage();
    }
}
