package com.nortevio.retrofit2;

/**
 * The subscriber of the chart's requests; it fails the same way as {@link BaseSubscriber}.
 */
public abstract class ApiSubscriber<T> extends BaseSubscriber<T> {
}
