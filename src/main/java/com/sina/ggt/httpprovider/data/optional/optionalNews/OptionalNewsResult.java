/*
 * An envelope that pairs code and msg with a payload, data, of type T.
 */
package com.sina.ggt.httpprovider.data.optional.optionalNews;

public class OptionalNewsResult<T> {
    /** 0 is success. */
    public int code;
    public String msg;
    public T data;
}
