/*
 * The same five ranking columns as FundFlowSortKey, carrying the integers 1000007 to 1000011 in
 * declaration order instead of 1 to 5; OptionalFundFlowSortHeader holds one of them.
 */
package com.soltetec.newstar.module.quote.optional.fundFlow.sort;

public enum OptionalFundFlowSortKey
{
    NetMaxOrd(1000007),
    NetMainIn(1000008),
    MainIn(1000009),
    MainOut(1000010),
    PlateRate(1000011);

    private int value;

    private OptionalFundFlowSortKey(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
