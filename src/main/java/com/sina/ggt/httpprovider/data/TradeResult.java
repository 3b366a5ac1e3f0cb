package com.sina.ggt.httpprovider.data;

/**
 * Answer of the trade info service: status 0 for success.
 */
public class TradeResult<T> {
    public int status;
    public String info;
    public T data;
}
