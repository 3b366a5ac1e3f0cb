/*
 * Holds six RFData fields, one per named index, each null until assigned.
 */
package com.sina.ggt.httpprovider.data;

public class RFDataList {
    public RFData dji;
    public RFData ixic;
    public RFData inx;
    public RFData hsi;
    public RFData hscei;
    public RFData hscci;
}
