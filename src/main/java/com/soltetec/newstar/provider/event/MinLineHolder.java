/*
 * Wraps one MinLine in a public field that the constructor sets and that stays reassignable.
 */
package com.soltetec.newstar.provider.event;

import com.nortevio.ngt.quotation.data.MinLine;

public class MinLineHolder {
    public MinLine minLine;

    public MinLineHolder(MinLine minLine) {
        this.minLine = minLine;
    }
}
