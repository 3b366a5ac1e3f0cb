/*
 * Dividend plan record of string dates and fields with a nested CashDivident. getYear takes a year
 * from shcadate and falls back to one derived from xdrdate.
 */
package com.sina.ggt.httpprovider.data;

import android.text.TextUtils;

public class ComDivident {
    public String graobj;
    public String listdate;
    public String probonus;
    public String tranaddrt;
    public String projecttype;

    public String shcadate;
    public String publishdate;
    public String equdate;
    public String shhdpubdate;
    public CashDivident cashDivident;
    public String predv;
    public String xdrdate;//除权除息日期

    public String getFormatXdrdate() {
       // Swaps every slash for a dash, so "a/b/c" becomes "a-b-c"; a slash has no special meaning
       // in the regex that replaceAll takes.
       return xdrdate.replaceAll("/","-");
    }

    public String getXdrdateYear() {
        if (TextUtils.isEmpty(xdrdate)) return "";
        try {
            // Parses the part before the first slash as an integer and returns it minus one, as
            // text. No slash or a leading slash gives "", and a non-numeric prefix is caught and
            // also gives "".
            int index = xdrdate.indexOf("/");
            if (index > 0)
                return (Integer.valueOf(xdrdate.substring(0, index)).intValue()-1) + "";
        }
        catch (Exception ex) { return ""; }
        return "";
    }

    public String getYear() {
        // An empty shcadate, or one without a slash after its first character, defers to
        // getXdrdateYear; otherwise the text before the first slash is returned as is, not reduced
        // by one.
        if (TextUtils.isEmpty(shcadate)) return getXdrdateYear();
        int index = shcadate.indexOf("/");
        if (index > 0)
            return shcadate.substring(0, index);
        return getXdrdateYear();
    }
}
