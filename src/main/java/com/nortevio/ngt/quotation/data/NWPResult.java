package com.nortevio.ngt.quotation.data;

/**
 * A notice about one stock that its detail screen shows when it arrives.
 */
public class NWPResult {
    public String marketCode;
}
