/*
 * Three public int counters, rizeCount, fallCount and flatCount, each starting at zero.
 */
package com.sina.ggt.httpprovider.data;

public class RFData {
    public int rizeCount;
    public int fallCount;
    public int flatCount;
}
