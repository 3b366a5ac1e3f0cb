/*
 * Holds a reply's integer code and its message text.
 */
package com.sina.ggt.httpprovider.data;

public class FinderPointResult {
    public int code;
    public String msg;
}
