/*
 * Wraps the fundamentals in one nested Data object whose six values are all kept as text, so
 * turning them into numbers and handling absent ones is left to the caller. getData and every
 * getter return null when nothing set the field.
 */
package com.lorneza.data;

/**
 * The fundamentals of a stock (stock/quotes/getFdStockDetail): the answer holds them in data.
 */
public class StockFundamental {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String totalShare;
        private String NAV;
        private String netProfTTM;
        private String netProfNew;
        private String EPS;
        private String divPerShare;

        public String getTotalShare() {
            return totalShare;
        }

        public String getNAV() {
            return NAV;
        }

        public String getNetProfTTM() {
            return netProfTTM;
        }

        public String getNetProfNew() {
            return netProfNew;
        }

        public String getEPS() {
            return EPS;
        }

        public String getDivPerShare() {
            return divPerShare;
        }
    }
}
