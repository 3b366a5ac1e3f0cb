/*
 * Wraps one QuotationInfo in a public field that the constructor sets and that stays reassignable
 * afterwards.
 */
package com.soltetec.newstar.provider.event;

import com.nortevio.ngt.quotation.data.QuotationInfo;

public class QuotationInfoHolder {
    public QuotationInfo quotationInfo;

    public QuotationInfoHolder(QuotationInfo quotationInfo) {
        this.quotationInfo = quotationInfo;
    }
}
