/*
 * Holds a lookup table that turns each FundFlowSortOrder constant's ordinal into a dense case
 * number from 1 to 3. Switch code can then branch on a sort order without depending on the enum's
 * declaration order.
 */
package com.soltetec.newstar.module.quotation.optional.news;

import kotlin.Metadata;

import com.soltetec.newstar.module.quote.optional.fundFlow.model.FundFlowSortOrder;

// Maps sort order ordinals to switch case labels
@Metadata
public final class FundFlowSortOrderMap {
    /**
     * Sized to the current number of constants; a constant not assigned in the static block keeps
     * 0, which matches no case label.
     */
    public static final int[] $SwitchMap$com$rjhy$newstar$module$quote$optional$fundFlow$model$FundFlowSortOrder = new int[FundFlowSortOrder.values().length];

    static {
        $SwitchMap$com$rjhy$newstar$module$quote$optional$fundFlow$model$FundFlowSortOrder[FundFlowSortOrder.DEFAULT.ordinal()] = 1;
        $SwitchMap$com$rjhy$newstar$module$quote$optional$fundFlow$model$FundFlowSortOrder[FundFlowSortOrder.DES.ordinal()] = 2;
        $SwitchMap$com$rjhy$newstar$module$quote$optional$fundFlow$model$FundFlowSortOrder[FundFlowSortOrder.ASC.ordinal()] = 3;
    }
}
