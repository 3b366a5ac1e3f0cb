package com.sina.ggt.httpprovider.data.simk;

import java.util.ArrayList;
import java.util.List;

/** A stock with its K-line and the sections of it that are similar, with the similarity ratio (0..1). */
public class SimQuote {
    public String securityCode;
    public String securityName;
    public float simRatio;
    public List<SimSection> simSections;
    public List<SimKline> klines;

    public SimQuote() {
    }

    /** The asked stock itself: its whole K-line is the one section compared. */
    public SimQuote(String securityCode, String securityName, List<SimKline> klines) {
        this.securityCode = securityCode;
        this.securityName = securityName;
        this.klines = klines;
        this.simSections = new ArrayList<>();
        SimSection section = new SimSection();
        section.beginTradingDay = klines.get(0).tradingDay;
        section.endTradingDay = klines.get(klines.size() - 1).tradingDay;
        this.simSections.add(section);
    }
}
