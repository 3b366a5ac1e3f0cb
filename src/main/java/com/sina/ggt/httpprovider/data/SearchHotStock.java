package com.sina.ggt.httpprovider.data;

/**
 * 热搜股票, in the server's capitalised names.
 */
public class SearchHotStock {
    public String Name;
    public String Symbol;
    public String Market;
    public String Exchange;
}
