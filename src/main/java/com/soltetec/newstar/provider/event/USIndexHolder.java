/*
 * Wraps one USIndex in a public field that the constructor sets and that stays reassignable.
 */
package com.soltetec.newstar.provider.event;

import com.nortevio.ngt.quotation.data.USIndex;

/**
 * 美国市场指数
 */
public class USIndexHolder {
    public USIndex usIndex;

    public USIndexHolder(USIndex usIndex) {
        this.usIndex = usIndex;
    }
}
