package com.sina.ggt.httpprovider.data;

/**
 * The broker's login token of a trade account.
 */
public class FdTokenBean {
    public String loginToken;
    public String broker;
}
