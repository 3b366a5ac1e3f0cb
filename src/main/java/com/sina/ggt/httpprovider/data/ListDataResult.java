/*
 * Wraps one public list of T, which stays null until something assigns it.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

public class ListDataResult<T> {
    public List<T> list;
}
