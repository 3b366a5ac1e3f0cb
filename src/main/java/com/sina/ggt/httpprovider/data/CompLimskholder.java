package com.sina.ggt.httpprovider.data;

/**
 * 限售解禁. data is one Data or a list of them, as the server sends it; type 3 means none.
 */
public class CompLimskholder {
    public int type;
    public Object data;

    public static class Data {
        public String listdate;
        public String newlistingskamt;
        public String newlistingrto;
        public String limeventtype;

        /**
         * listdate "20200615" gives "2020-06-15"; any other form is shown as it is.
         */
        public String getLimitTime() {
            if (listdate != null && listdate.length() == 8) {
                return listdate.substring(0, 4) + "-" + listdate.substring(4, 6) + "-" + listdate.substring(6);
            }
            return listdate;
        }
    }
}
