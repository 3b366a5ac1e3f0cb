/*
 * Works like FundFlowSortHeader, but its fixed key is an OptionalFundFlowSortKey, whose values run
 * from 1000007 to 1000011 instead of 1 to 5. The direction moves through DEFAULT, ASC and DES with
 * cycle and returns to DEFAULT with reset. The TextView and key never change after construction.
 */
package com.soltetec.newstar.module.quote.optional.fundFlow.sort;

import kotlin.NoWhenBranchMatchedException;

import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

public final class OptionalFundFlowSortHeader
{
    /**
     * The only field that changes after construction; getRankType reports the current step of the
     * cycle.
     */
    @NotNull
    private RankType rankType;
    @NotNull
    private final OptionalFundFlowSortKey optionalSortKey;
    @NotNull
    private final TextView textView;

    public OptionalFundFlowSortHeader(@NotNull TextView textView, @NotNull RankType rankType, @NotNull OptionalFundFlowSortKey optionalFundFlowSortKey) {
        this.textView = textView;
        this.rankType = rankType;
        this.optionalSortKey = optionalFundFlowSortKey;
    }

    public final void reset() {
        this.rankType = RankType.DEFAULT;
    }

    // Steps through DEFAULT -> ASC -> DES -> DEFAULT.
    public final void cycle() {
        final RankType rankType = this.rankType;
        RankType nextRankType;
        switch (rankType) {
            case DEFAULT: {
                nextRankType = RankType.ASC;
                break;
            }
            case ASC: {
                nextRankType = RankType.DES;
                break;
            }
            case DES: {
                nextRankType = RankType.DEFAULT;
                break;
            }
            // Only a value outside ASC, DES and DEFAULT reaches this branch, which throws instead
            // of leaving nextRankType unset.
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        this.rankType = nextRankType;
    }

    @NotNull
    public final TextView getTextView() {
        return this.textView;
    }

    @NotNull
    public final RankType getRankType() {
        return this.rankType;
    }

    @NotNull
    public final OptionalFundFlowSortKey getOptionalSortKey() {
        return this.optionalSortKey;
    }
}
