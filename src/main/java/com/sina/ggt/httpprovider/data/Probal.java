package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 资产负债表: the latest reports and the yearly ones.
 */
public class Probal {
    public List<Data> probal_1;
    public List<Data> probal_2;

    public static class Data {
        public String enddate;
        public String naps;
        public String roediluted;
    }
}
