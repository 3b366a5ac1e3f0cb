/*
 * A generic wrapper whose only field, list, holds a payload of type T.
 */
package com.sina.ggt.httpprovider.data.optional.optionalNews;

public class OptionalNewsReponseBean<T> {
    public T list;
}
