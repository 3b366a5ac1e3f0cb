/*
 * Lists five plate categories; the constants carry no data.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.model;

import kotlin.Metadata;

@Metadata
public enum PlateType {
    BK_HY,
    BK_GN,
    BK_DQ,
    GG_HOT,
    MG_HOT;
}
