package com.sina.ggt.httpprovider.data;

/**
 * The finance tab's three statements.
 */
public class ProBalsheet {
    public Proinc proinc;
    public Probal probal;
    public Procf procf;

    /** True when none of the three statements holds a report. */
    public boolean isEmpty() {
        return (proinc == null || proinc.isEmpty())
                && (probal == null || isEmpty(probal.probal_1) && isEmpty(probal.probal_2))
                && (procf == null || isEmpty(procf.procfReports) && isEmpty(procf.procfYears));
    }

    private static boolean isEmpty(java.util.List<?> list) {
        return list == null || list.isEmpty();
    }
}
