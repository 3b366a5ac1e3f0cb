/*
 * Gathers one stock's F10 sections into a single object of public fields with no behaviour of its
 * own. Five small nested classes hold the company profile, IPO issue price, business scope, share
 * totals and holder counts, while the other sections use separately declared types. Both keyed
 * holder maps are LinkedHashMap, so iterating them yields entries in insertion order.
 */
package com.sina.ggt.httpprovider.data;

import com.sina.ggt.httpprovider.DbAnalysis;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * A stock's F10 data: the parts that F10Param asked for, the others null. Holder lists are keyed
 * by report date, newest first.
 */
public class F10Result {
    public ProindicData proindicData;
    public CompanyInfo companyInfo;
    public IpoInfo ipoInfo;
    public CompBizscope compBizscope;
    public LinkedHashMap<String, CorebizIncrto> corebizIncrtos;
    public List<CompShareStruct> compShareStructs;
    public List<StockHolderNum> stockHolderNumList;
    public LinkedHashMap<String, List<StockHolder>> stockHolders;
    public LinkedHashMap<String, List<StockHolder>> flowStockHolders;
    public CompLimskholder compLimskholders;
    public List<ComDivident> comDividents;
    /**
     * A ProBalsheet carries its own Proinc, Probal and Procf, apart from the probal, procf and
     * proinc fields below, and its isEmpty looks only at those three inner ones.
     */
    public ProBalsheet proBalsheet;
    public Probal probal;
    public Procf procf;
    public Proinc proinc;
    public DbAnalysis dbAnalysis;

    public static class CompanyInfo {
        public String compname;
        public String compintro;
        public String industry;
        public String listdate;
        public String officeaddr;
    }

    public static class IpoInfo {
        public String issprice;
    }

    public static class CompBizscope {
        public String majorbiz;
    }

    public static class CompShareStruct {
        public String totalshare;
        public String circskamt;
    }

    public static class StockHolderNum {
        public String totalshamt;
        public String totalshrto;
        public String kavgsh;
    }
}
