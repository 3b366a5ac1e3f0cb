package com.nortevio.mvp.framework.model;

/**
 * What a presenter takes as its model.
 */
public interface IModel {
}
