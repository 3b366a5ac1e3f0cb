/*
 * Wraps one NWPResult in a public field that the constructor sets and that stays reassignable.
 */
package com.soltetec.newstar.provider.event;

import com.nortevio.ngt.quotation.data.NWPResult;

public class NWPResultHolder {
    public NWPResult nwpResult;

    public NWPResultHolder(NWPResult nwpResult) {
        this.nwpResult = nwpResult;
    }
}
