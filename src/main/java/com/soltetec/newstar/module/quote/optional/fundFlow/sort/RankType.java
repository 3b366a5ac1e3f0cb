/*
 * Sort directions; ASC sends 1, while DES and DEFAULT both send 0, so a request cannot tell them
 * apart.
 */
package com.soltetec.newstar.module.quote.optional.fundFlow.sort;

public enum RankType
{
    ASC(1),
    DES(0),
    DEFAULT(0);

    private int value;

    private RankType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
