/*
 * Collects the names of the F10 parts to ask the server for. Each builder method adds one or more
 * part names in call order and skips any already present. build() copies the list, so the builder
 * can still change without altering a built param. getParts joins the list with commas.
 */
package com.sina.ggt.httpprovider.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Which parts of a stock's F10 data to fetch, e.g. new F10Param.Builder("sh600000")
 * .withMainIndex().withStockHolder().build().
 */
public class F10Param {

    public String symbol;
    /**
     * Never null, because only build() creates an F10Param.
     */
    public List<String> parts;

    /**
     * Private, so instances come only from Builder.build().
     */
    private F10Param(String symbol, List<String> parts) {
        this.symbol = symbol;
        this.parts = parts;
    }

    /**
     * The parts joined by commas, e.g. "mainIndex,stockHolder".
     */
    public String getParts() {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // Puts a comma before every part but the first: ["a", "b"] gives "a,b", and an empty
            // list gives "".
            sb.append(sb.length() == 0 ? "" : ",").append(part);
        }
        return sb.toString();
    }

    public static class Builder {
        private final String symbol;
        private final List<String> parts = new ArrayList<>();

        public Builder(String symbol) {
            this.symbol = symbol;
        }

        private Builder with(String part) {
            // A repeated call adds nothing new: calling withCompanyIntro twice still leaves four
            // parts.
            if (!parts.contains(part)) {
                parts.add(part);
            }
            return this;
        }

        public Builder withMainIndex() {
            return with("proindicData");
        }

        public Builder withCompanyIntro() {
            // Adds four parts, in this order.
            return with("companyInfo").with("ipoInfo").with("compBizscope").with("corebizIncrtos");
        }

        public Builder withStockHolder() {
            // Adds the five holder-related parts, in this order.
            return with("compShareStructs").with("stockHolderNumList").with("stockHolders")
                    .with("flowStockHolders").with("compLimskholders");
        }

        public Builder withComDividents() {
            return with("comDividents");
        }

        public Builder withFinanceTabData() {
            return with("proBalsheet");
        }

        public Builder withDebtData() {
            return with("probal");
        }

        public Builder withProcfData() {
            return with("procf");
        }

        public Builder withProfitData() {
            return with("proinc");
        }

        public Builder withDbAnalysis() {
            return with("dbAnalysis");
        }

        public F10Param build() {
            // The copy keeps later builder calls from changing this param.
            return new F10Param(symbol, new ArrayList<>(parts));
        }
    }
}
