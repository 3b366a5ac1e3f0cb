/*
 * A generic answer envelope carrying code, msg and a payload of type T.
 */
package com.sina.ggt.httpprovider.data.optional.optionalManager;

public class OptionalResult<T> {
    /** 1 is success. */
    public int code;
    public String msg;
    public T data;
}
