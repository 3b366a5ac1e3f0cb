package com.sina.ggt.httpprovider.data.quote;

import java.util.List;

/** A-share finance report: the key index (gjzb), profit (lrb), balance sheet (fzb) and cash flow (llb) rows. */
public class HsFinancialResult {
    public HsFinancialInfo data;

    public static class HsFinancialInfo {
        public String report_date_descip;
        public List<FinancialItemInfo> gjzb;
        public List<FinancialItemInfo> lrb;
        public List<FinancialItemInfo> fzb;
        public List<FinancialItemInfo> llb;

        public static class FinancialItemInfo {
            public String title;
            public String value;
            public String precision;
            public String source;
            public String field;
        }
    }
}
