package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * The user's trade accounts and the address of the Saxo account page.
 */
public class AccountInfoList {
    public String saxo;
    public List<Account> list;

    public static class Account {
        public String openMarket;
        public FdTokenBean mFdTokenBean;
    }
}
