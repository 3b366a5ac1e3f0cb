/*
 * Holds cash-flow statement rows in two lists of Data, each row a yyyyMMdd end date with one text
 * amount per item. Its rows borrow Probal's static helpers for period labels and dates. As a
 * result, a cash-flow row and a balance-sheet row with the same end date get the same title and
 * DateTime.
 */
package com.sina.ggt.httpprovider.data;

import org.joda.time.DateTime;

import java.util.List;

/**
 * 现金流量表: all reports and the yearly ones. Amounts are text as the server sends them.
 */
public class Procf {
    /**
     * ProBalsheet.isEmpty counts the cash flow as empty only when this list and procfYears are
     * both null or empty.
     */
    public List<Data> procfReports;
    public List<Data> procfYears;

    public static class Data {
        public String enddate;
        public String ncfps;
        public String acquassetcash;
        public String assedepr;
        public String asseimpa;
        public String bizcashinfl;
        public String bizcashoutf;
        public String biznetcflow;
        public String cashfinalbala;
        public String cashneti;
        public String cashnetr;
        public String cashopenbala;
        public String chgexchgchgs;
        public String debtintocapi;
        public String debtpaycash;
        public String defetaxassetdecr;
        public String defetaxliabincr;
        public String dispfixedassetloss;
        public String diviprofpaycash;
        public String equfinalbala;
        public String equopenbala;
        public String expiconvbd;
        public String finalcashbala;
        public String fincashinfl;
        public String fincashoutf;
        public String finexpe;
        public String finfixedasset;
        public String finnetcflow;
        public String finrelacash;
        public String fixedassescraloss;
        public String fixedassetnetc;
        public String inicashbala;
        public String intaasseamor;
        public String invcashinfl;
        public String invcashoutf;
        public String inveloss;
        public String inveredu;
        public String inveretugetcash;
        public String invnetcashflow;
        public String invpayc;
        public String invrececash;
        public String labopayc;
        public String laborgetcash;
        public String longdefeexpenamor;
        public String mananetr;
        public String netprofit;
        public String other;
        public String payacticash;
        public String payaincr;
        public String payinvecash;
        public String paytax;
        public String payworkcash;
        public String recefincash;
        public String recefromloan;
        public String receinvcash;
        public String receotherbizcash;
        public String receredu;
        public String subsnetc;
        public String subspaynetcash;
        public String taxrefd;
        public String valuechgloss;
        public String withinvgetcash;

        public String getEnddateTitle() {
            // Gives the same label as Probal.Data.getTransformTitle for the same date, and a null
            // enddate throws.
            return Probal.reportTitle(enddate);
        }

        public DateTime getEndDateTime() {
            // Returns midnight of the end date in the default zone, and text not in yyyyMMdd form
            // throws IllegalArgumentException.
            return Probal.reportDate(enddate);
        }
    }
}
