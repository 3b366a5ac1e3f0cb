/*
 * Pairs a stock's marketCode with its name as two public strings.
 */
package com.sina.ggt.httpprovider.data;

public class ThemeStock {
    public String marketCode;
    public String name;
}
