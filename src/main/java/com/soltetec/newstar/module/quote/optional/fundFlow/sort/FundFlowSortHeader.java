/*
 * Models one sortable column header of the fund-flow list: its TextView, its fixed sort key and a
 * mutable sort direction. The presenter reads the key and direction values to build the ranking
 * request, while cycle and reset change the direction between requests.
 */
package com.soltetec.newstar.module.quote.optional.fundFlow.sort;

import kotlin.NoWhenBranchMatchedException;

import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

public final class FundFlowSortHeader
{
    /**
     * The only field that changes after construction; reset and cycle write it and getRankType
     * reads it.
     */
    @NotNull
    private RankType rankType;
    @NotNull
    private final FundFlowSortKey rankKind;
    @NotNull
    private final TextView textView;

    public FundFlowSortHeader(@NotNull TextView textView, @NotNull RankType rankType, @NotNull FundFlowSortKey rankKind) {
        this.textView = textView;
        this.rankType = rankType;
        this.rankKind = rankKind;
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
            // Only a value outside the three RankType constants reaches this branch, which throws
            // instead of leaving nextRankType unset.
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
    public final FundFlowSortKey getRankKind() {
        return this.rankKind;
    }
}
