package com.soltetec.newstar.module.quote;

/**
 * Sort state of a list column: unsorted, high to low, low to high. A header click moves
 * Normal to HighDown to DownHigh and back to Normal.
 */
public enum QuoteSortType {
    Normal,
    HighDown,
    DownHigh
}
