/*
 * Wraps one Quotation in a public field that the constructor sets and that stays reassignable.
 */
package com.soltetec.newstar.provider.event;

import com.nortevio.ngt.quotation.data.Quotation;

public class QuotationHolder {
    public Quotation quotation;

    public QuotationHolder(Quotation quotation) {
        this.quotation = quotation;
    }
}
