/*
 * Three sort states, cycled by RankSortConfig.nextSortType and restored by its parcel reader.
 */
package com.soltetec.newstar.module.quote.quote.quotelist.model;

import kotlin.Metadata;

@Metadata
public enum SortType
{
    DEFAULT,ASC,DES;

    SortType() {

    }
}
