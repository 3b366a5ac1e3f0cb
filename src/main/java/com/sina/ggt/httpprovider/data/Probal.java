/*
 * Holds balance-sheet reports as two lists of Data rows. Each row is a report end date plus one
 * text amount per line item and an optional Double rate per item. The two static helpers turn a
 * yyyyMMdd end date into a period label or a Joda DateTime. Data.getTransformTitle and Procf's
 * date getters call these helpers, so both statements name periods identically. The quarter tests
 * on Data match the same month-day suffixes that reportTitle uses.
 */
package com.sina.ggt.httpprovider.data;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import java.util.List;

/**
 * 资产负债表: the latest reports and the yearly ones. Amounts are text as the server sends them; the
 * *Percent fields are the year-on-year rates that the debt page computes.
 */
public class Probal {
    /**
     * ProBalsheet.isEmpty treats the balance sheet as empty only when this list and probal_2 are
     * both null or empty.
     */
    public List<Data> probal_1;
    public List<Data> probal_2;

    /** The period of a report date (yyyyMMdd): its year and 一季报, 中报, 三季报 or 年报. */
    public static String reportTitle(String enddate) {
        // This is the default label: any date not ending in 0331, 0630 or 0930 is titled 年报,
        // whatever its month and day.
        String suffix = "年报";
        // enddate must not be null here, since endsWith is called on it directly and would throw
        // NullPointerException.
        if (enddate.endsWith("0331")) {
            suffix = "一季报";
        } else if (enddate.endsWith("0630")) {
            suffix = "中报";
        } else if (enddate.endsWith("0930")) {
            suffix = "三季报";
        }
        // Keeps the first four characters as the year, so a date ending in 0930 becomes those four
        // digits followed by 三季报. A string shorter than four characters makes substring throw
        // StringIndexOutOfBoundsException.
        return enddate.substring(0, 4) + suffix;
    }

    /** A report date (yyyyMMdd) as a date. */
    public static DateTime reportDate(String enddate) {
        // Parses strictly to the yyyyMMdd pattern, giving midnight of that day in the default time
        // zone. Text that does not match, such as a dashed date, makes Joda throw
        // IllegalArgumentException.
        return DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(enddate);
    }

    public static class Data {
        /**
         * This is the yyyyMMdd text that every helper below reads. A null value makes the three
         * quarter tests return false, but makes getTransformTitle throw.
         */
        public String enddate;
        public String naps;
        public String roediluted;
        public String accopaya;
        public String accorece;
        public String advapaym;
        public String avaisellasse;
        public String bdspaya;
        public String capisurp;
        public String consprog;
        public String copeworkersal;
        public String curfds;
        public String defeincotaxliab;
        public String defetaxasset;
        public String deveexpe;
        public String dividrece;
        public String divipaya;
        public String duenoncliab;
        public String engimate;
        public String equiinve;
        public String expinoncurrasset;
        public String fixedasseclea;
        public String fixedassenet;
        public String goodwill;
        public String holdinvedue;
        public String hydrasset;
        public String intaasset;
        public String intepaya;
        public String interece;
        public String inve;
        public String inveprop;
        public String logprepexpe;
        public String longborr;
        public String longpaya;
        public String longrece;
        public String minysharrigh;
        public String notespaya;
        public String notesrece;
        public String othercurrasse;
        public String othercurreliabi;
        public String othernoncasse;
        public String othernoncliabi;
        public String otherpay;
        public String otherrece;
        public String paidincapi;
        public String paresharrigh;
        public String prep;
        public String prodasse;
        public String rese;
        public String righaggr;
        public String shorttermborr;
        public String specpaya;
        public String taxespaya;
        public String totalcurrliab;
        public String totalnoncassets;
        public String totalnoncliab;
        public String totasset;
        public String totcurrasset;
        public String totliab;
        public String totliabsharequi;
        public String tradfinasset;
        public String tradfinliab;
        public String treastk;
        public String undiprof;
        /**
         * Boxed Double, so each rate field can be null when no rate was set, and unboxing a null
         * one throws NullPointerException.
         */
        public Double accopayaPercent;
        public Double accorecePercent;
        public Double advapaymPercent;
        public Double avaisellassePercent;
        public Double bdspayaPercent;
        public Double capisurpPercent;
        public Double consprogPercent;
        public Double copeworkersalPercent;
        public Double curfdsPercent;
        public Double defeincotaxliabPercent;
        public Double defetaxassetPercent;
        public Double deveexpePercent;
        public Double dividrecePercent;
        public Double divipayaPercent;
        public Double duenoncliabPercent;
        public Double engimatePercent;
        public Double equiinvePercent;
        public Double expinoncurrassetPercent;
        public Double fixedassecleaPercent;
        public Double fixedasseimmoPercent;
        public Double goodwillPercent;
        public Double holdinveduePercent;
        public Double hydrassetPercent;
        public Double intaassetPercent;
        public Double intepayaPercent;
        public Double interecePercent;
        public Double invePercent;
        public Double invepropPercent;
        public Double logprepexpePercent;
        public Double longborrPercent;
        public Double longpayaPercent;
        public Double longrecePercent;
        public Double minysharrighPercent;
        public Double notespayaPercent;
        public Double notesrecePercent;
        public Double othercurrassePercent;
        public Double othercurreliabiPercent;
        public Double otherfeepayaPercent;
        public Double othernoncassePercent;
        public Double othernoncliabiPercent;
        public Double otherrecePercent;
        public Double paidincapiPercent;
        public Double paresharrighPercent;
        public Double prepPercent;
        public Double prodassePercent;
        public Double resePercent;
        public Double righaggrPercent;
        public Double shorttermborrPercent;
        public Double specpayaPercent;
        public Double taxespayaPercent;
        public Double totalcurrliabPercent;
        public Double totalnoncassetsPercent;
        public Double totalnoncliabPercent;
        public Double totassetPercent;
        public Double totcurrassetPercent;
        public Double totliabPercent;
        public Double totliabsharequiPercent;
        public Double tradfinassetPercent;
        public Double tradfinliabPercent;
        public Double treastkPercent;
        public Double undiprofPercent;

        public String getTransformTitle() {
            // Delegates to reportTitle, so the label rules stay in one place.
            return reportTitle(enddate);
        }

        public boolean isFirstQuarter() {
            return enddate != null && enddate.endsWith("0331");
        }

        public boolean isMiddle() {
            return enddate != null && enddate.endsWith("0630");
        }

        /**
         * A row for which all three quarter tests are false is one that reportTitle labels 年报.
         */
        public boolean isThirdQuarter() {
            return enddate != null && enddate.endsWith("0930");
        }
    }
}
