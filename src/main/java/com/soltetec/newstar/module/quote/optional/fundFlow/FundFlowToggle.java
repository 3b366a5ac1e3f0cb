/*
 * Holds one on/off flag for fund flow; it is set only in the constructor and read through
 * getEnabled.
 */
package com.soltetec.newstar.module.quote.optional.fundFlow;

/**
 * Describe: 资金流向开关
 */
public final class FundFlowToggle {

    private boolean enabled;

    public FundFlowToggle(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
