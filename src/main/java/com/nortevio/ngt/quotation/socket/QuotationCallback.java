package com.nortevio.ngt.quotation.socket;

/**
 * The application's own listener of the quotation socket (it keeps the stock cache and posts the
 * events); registered with QuotationDispatcher like any other listener.
 */
public abstract class QuotationCallback extends QuotationListener {
}
