/*
 * Plate categories with request values 1 to 3; the presenter takes the industry list for INDUSTRY,
 * the concept list for CONCEPT, and the region list for AREA or any other value.
 */
package com.soltetec.newstar.module.quote.optional.fundFlow.sort;

public enum PlateType
{
    INDUSTRY(1), 
    CONCEPT(2), 
    AREA(3);

    private int value;

    private PlateType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
