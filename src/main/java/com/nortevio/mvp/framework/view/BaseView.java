package com.nortevio.mvp.framework.view;

/**
 * Base of the view interfaces; the activities and fragments implement it.
 */
public interface BaseView {
}
