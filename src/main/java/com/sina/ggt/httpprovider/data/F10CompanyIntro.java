package com.sina.ggt.httpprovider.data;

import java.util.LinkedHashMap;

/**
 * The company part of F10Result, as the introduction screen shows it.
 */
public class F10CompanyIntro {
    public F10Result.CompanyInfo companyInfo;
    public F10Result.IpoInfo ipoInfo;
    public F10Result.CompBizscope compBizscope;
    public LinkedHashMap<String, CorebizIncrto> corebizIncrtoMap;
}
