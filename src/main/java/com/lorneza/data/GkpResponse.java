/*
 * Holds a parsed response: a code, a message and a list of DataBean, each one trading day with
 * nine double values. Values are read only through getters, and tradingDay has the one setter, so
 * every other field is set only by whatever fills the object.
 */
package com.lorneza.data;

import java.util.List;

/**
 * The daily cost and change signals of a stock (stockbase/queryGkpIndex), one DataBean a day.
 */
public class GkpResponse {
    private int code;
    private String message;
    /**
     * Stays null unless set from outside; nothing here replaces it with an empty list.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * yyyyMMdd
         */
        private String tradingDay;
        /**
         * Unset doubles read as 0.0, so a missing value cannot be told apart from a real zero.
         */
        private double dirCost1;
        private double dirCost2;
        private double dirCost3;
        private double dirCost4;
        private double dirCh1;
        private double dirCh2;
        private double dirCh3;
        private double dirCh4;
        private double dirCh5;

        public String getTradingDay() {
            return tradingDay;
        }

        public void setTradingDay(String tradingDay) {
            this.tradingDay = tradingDay;
        }

        public double getDirCost1() {
            return dirCost1;
        }

        public double getDirCost2() {
            return dirCost2;
        }

        public double getDirCost3() {
            return dirCost3;
        }

        public double getDirCost4() {
            return dirCost4;
        }

        public double getDirCh1() {
            return dirCh1;
        }

        public double getDirCh2() {
            return dirCh2;
        }

        public double getDirCh3() {
            return dirCh3;
        }

        public double getDirCh4() {
            return dirCh4;
        }

        public double getDirCh5() {
            return dirCh5;
        }
    }
}
