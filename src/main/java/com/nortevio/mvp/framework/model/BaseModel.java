package com.nortevio.mvp.framework.model;

/**
 * Base of the models; a plain instance serves presenters that make their requests themselves.
 */
public class BaseModel implements IModel {
}
