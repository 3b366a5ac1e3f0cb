/*
 * The two directions an expand toggle's arrow can point.
 */
package com.soltetec.newstar.module.course.investGroup.main.fragment;

import kotlin.Metadata;

@Metadata
public enum ArrowDirection {
    DOWN,
    UP
}
