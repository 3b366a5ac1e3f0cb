/*
 * Mutable holder for a single QuoteSortType, which stays null until it is assigned.
 */
package com.soltetec.newstar.module.quote.optional;

import com.soltetec.newstar.module.quote.QuoteSortType;

/**
 * 保存当前的排序模式
 */
public class SortModeHolder {
    public QuoteSortType sortMode;
}
