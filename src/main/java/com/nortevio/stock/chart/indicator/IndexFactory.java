/*
 * Maps an indicator name to an IndexDataSource and keeps it in a static cache keyed by symbol and
 * name, so repeated requests for the same pair share one instance and its cached data. getIndex is
 * the entry point, and clearCache empties the cache for every symbol at once. Names match exactly
 * and are case-sensitive, because a Java string switch compares with equals.
 */
package com.nortevio.stock.chart.indicator;

import com.nortevio.stock.chart.indicator.calc.AvgIndicator;
import com.nortevio.stock.chart.indicator.calc.BiasIndicator;
import com.nortevio.stock.chart.indicator.calc.BollIndicator;
import com.nortevio.stock.chart.indicator.calc.CbxIndicator;
import com.nortevio.stock.chart.indicator.calc.CciIndicator;
import com.nortevio.stock.chart.indicator.calc.DmiIndicator;
import com.nortevio.stock.chart.indicator.calc.KdjIndicator;
import com.nortevio.stock.chart.indicator.calc.KpIndicator;
import com.nortevio.stock.chart.indicator.calc.MaIndicator;
import com.nortevio.stock.chart.indicator.calc.MacdIndicator;
import com.nortevio.stock.chart.indicator.calc.ObvIndicator;
import com.nortevio.stock.chart.indicator.calc.RsiIndicator;
import com.nortevio.stock.chart.indicator.calc.TdxIndicator;
import com.nortevio.stock.chart.indicator.calc.VolumeIndicator;
import com.nortevio.stock.chart.indicator.calc.WrIndicator;
import com.nortevio.stock.chart.util.BoundedCache;

public class IndexFactory {
    /**
     * 指标缓存
     */
    private static BoundedCache<String, IndexDataSource> indexCache = new BoundedCache<>(15);

    private static IndexDataSource createIndex(String name) {
        // A string switch throws NullPointerException on a null name, so callers must always pass
        // a name.
        switch (name) {
            case "MA":
                return new MaIndicator();
            case "BOLL":
                return new BollIndicator();
            case "MACD":
                return new MacdIndicator();
            case "KDJ":
                return new KdjIndicator();
            case "RSI":
                return new RsiIndicator();
            case "BIAS":
                return new BiasIndicator();
            case "VOLUME":
                return new VolumeIndicator();
            case "AVG":
                return new AvgIndicator();
            case "CCI":
                return new CciIndicator();
            case "WR":
                return new WrIndicator();
            case "DMI":
                return new DmiIndicator();
            case "OBV":
                return new ObvIndicator();
            case "KP":
                return new KpIndicator();
            case "CBX":
                return new CbxIndicator();
            case "TDX":
                return new TdxIndicator();
            // Any other name, including lower-case spellings such as "ma", yields null.
            default:
                return null;
        }
    }

    public static IndexDataSource getIndex(String symbol, String name) {
        // Creates and stores an instance only when the lookup misses, and the value returned is
        // read back from the cache. For an unknown name, the null from createIndex is what gets
        // passed to put.
        String key = buildKey(symbol, name);
        IndexDataSource iIndex = indexCache.get(key);
        if (iIndex == null) {
            iIndex = createIndex(name);
            indexCache.put(key, iIndex);
        }
        return indexCache.get(key);
    }

    public static void clearCache() {
        indexCache.clear();
    }

    private static String buildKey(String symbol, String name) {
        // Joins the two parts with an underscore, so symbol "ABC" and name "MA" give the key
        // "ABC_MA".
        return symbol + "_" + name;
    }
}
