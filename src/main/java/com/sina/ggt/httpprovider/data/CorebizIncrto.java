package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 主营构成 of one report: by profession, by product and by region.
 */
public class CorebizIncrto {
    public List<Data> professions;
    public List<Data> productions;
    public List<Data> regions;

    public static class Data {
        public String classname;
        public String tcorebizincome;
        public String corebizincrto;
        public int color;
    }
}
