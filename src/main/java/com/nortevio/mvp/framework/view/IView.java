package com.nortevio.mvp.framework.view;

/**
 * A view interface that a presenter drives; it is a {@link BaseView}.
 */
public interface IView extends BaseView {
}
