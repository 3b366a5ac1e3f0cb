package com.lorneza.data;

/**
 * For a plate: the member with the largest fall and the one with the largest rise (values in
 * percent).
 */
public class SectorSort {
    public String plateMaxDownInstru;
    public double plateMaxDownValue;
    public String plateMaxDownInstruName;
    public String plateMaxDownExchang;
    public double plateMaxDown;
    public double plateMaxDownLastPrice;
    public String plateMaxUpInstru;
    public double plateMaxUpValue;
    public String plateMaxUpInstruName;
    public String plateMaxUpExchang;
    public double plateMaxUp;
    public double plateMaxUpLastPrice;
}
