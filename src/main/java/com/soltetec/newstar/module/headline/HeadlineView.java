package com.soltetec.newstar.module.headline;

/**
 * Contract for the headline screen; HeadlineFragment implements hideLoading with an empty body.
 */
public abstract interface HeadlineView {

    public abstract void hideLoading();

}
