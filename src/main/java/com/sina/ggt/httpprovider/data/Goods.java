package com.sina.ggt.httpprovider.data;

/**
 * What a charge buys: its name and price in fen.
 */
public class Goods {
    public String name;
    public int price;
}
