package com.sina.ggt.httpprovider.data.quote;

/** The latest report period of a stock and its date type. */
public class HsFinancialBusinessYear {
    private int date_type;

    public int getDate_type() {
        return date_type;
    }
}
