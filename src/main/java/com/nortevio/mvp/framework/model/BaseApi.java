package com.nortevio.mvp.framework.model;

/**
 * Base of the classes that only wrap network calls for a presenter.
 */
public class BaseApi extends BaseModel {
}
