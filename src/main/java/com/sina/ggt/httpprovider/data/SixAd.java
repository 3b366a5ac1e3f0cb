/*
 * Holds three Advertisement fields, one per slot, each null until assigned.
 */
package com.sina.ggt.httpprovider.data;

public class SixAd {
    public Advertisement selectStockAd;
    public Advertisement optionalnewsAd;
    public Advertisement securityNewsAd;
}
