/*
 * Five ranking columns, each mapped to an integer from 1 to 5 that FundFlowPresenter sends as the
 * rank-kind argument of the plate finance request.
 */
package com.soltetec.newstar.module.quote.optional.fundFlow.sort;

public enum FundFlowSortKey
{
    NetMaxOrd(1),
    NetMainIn(2),
    MainIn(3),
    MainOut(4),
    PlateRate(5);

    private int value;

    private FundFlowSortKey(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
