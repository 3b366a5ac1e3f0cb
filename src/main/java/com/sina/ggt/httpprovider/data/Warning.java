package com.sina.ggt.httpprovider.data;

/**
 * One price alert rule of a user on a stock: its id (username:market:symbol:n), the rule
 * ("CURRENT_PRICE > 12.5" and the like) and the stock it watches.
 */
public class Warning {
    public String ruleId;
    public String rule;
    public String market;
    public String instrument;
    public String exchange;
    public String stockName;
}
