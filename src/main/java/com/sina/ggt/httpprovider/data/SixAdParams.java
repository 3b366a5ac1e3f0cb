package com.sina.ggt.httpprovider.data;

/**
 * Where the ads are shown.
 */
public class SixAdParams {
    public boolean showOptionalNewsAd;
    public boolean showSecuritiesNewsAd;
    public boolean showSelectAd;
}
