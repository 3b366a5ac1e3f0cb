package com.nortevio.mvp.framework.view;

/**
 * A view that a presenter drives.
 */
public interface MvpView extends BaseView {
}
