package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * Stocks that the app configures specially.
 */
public class StockConfig {
    public List<ConfigStock> stockConfig;

    public static class ConfigStock {
        public String symbol;
        public String market;
        public String name;
    }
}
