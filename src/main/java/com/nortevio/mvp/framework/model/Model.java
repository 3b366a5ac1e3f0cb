package com.nortevio.mvp.framework.model;

/**
 * A model that holds no base behaviour of its own.
 */
public interface Model extends IModel {
}
