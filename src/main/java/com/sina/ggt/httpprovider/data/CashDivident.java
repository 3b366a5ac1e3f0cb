/*
 * Cash dividend record kept as strings, with a year read from reportdate.
 */
package com.sina.ggt.httpprovider.data;

import android.text.TextUtils;

public class CashDivident {
    public String totcashdv;
    public String profit;
    public String reportdate;
    public String predv;
    public String divipchg;

    public String getYear() {
        // A null, empty or "--" reportdate, or one with no dash, gives ""; otherwise the text
        // before the first dash is returned.
        if (!TextUtils.isEmpty(reportdate) && !"--".equals(reportdate) && reportdate.contains("-")) {
            return reportdate.substring(0, reportdate.indexOf("-"));
        }
        return "";
    }
}
