package com.sina.ggt.httpprovider.data.simk;

import java.util.List;

/**
 * The similar K-line answer for one stock: its own K-line, and the similar stocks of the same
 * industry (hy), concept (gn), region (dy) and the others (data).
 */
public class SimKlineResult {
    public String securityCode;
    public String securityName;
    public List<SimKline> oriKline;
    public List<SimQuote> hySimInst;
    public List<SimQuote> gnSimInst;
    public List<SimQuote> dySimInst;
    public List<SimQuote> data;
}
