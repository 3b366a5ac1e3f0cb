package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 现金流量表: all reports and the yearly ones.
 */
public class Procf {
    public List<Data> procfReports;
    public List<Data> procfYears;

    public static class Data {
        public String enddate;
    }
}
