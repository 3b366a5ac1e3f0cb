/*
 * Nesting runs from data to list to ReportDataBean rows; each row keeps description, value and
 * tongbi as unparsed strings, so callers must parse them.
 */
package com.sina.ggt.httpprovider.data.quote;

import java.util.List;

/** One finance metric's values over the report periods. */
public class HsFinancialReportResult {
    public HsFinancialReports data;

    public static class HsFinancialReports {
        public List<ReportDataBean> list;

        public static class ReportDataBean {
            public String description;
            public String value;
            public String tongbi;
        }
    }
}
