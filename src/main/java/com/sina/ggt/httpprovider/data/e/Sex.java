/*
 * Three values, with UNKNOWN declared first so that it holds ordinal zero.
 */
package com.sina.ggt.httpprovider.data.e;

public enum Sex {
    UNKNOWN,
    MALE,
    FEMALE
}
