/*
 * Wraps one HKIndex in a public field that the constructor sets and that stays reassignable.
 */
package com.soltetec.newstar.provider.event;

import com.nortevio.ngt.quotation.data.HKIndex;

/**
 * 港股市场指数
 */
public class HKIndexHolder {

    public HKIndex hkIndex;

    public HKIndexHolder(HKIndex hkIndex) {
        this.hkIndex = hkIndex;
    }


}
