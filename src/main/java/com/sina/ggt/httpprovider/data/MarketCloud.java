/*
 * Pairs each word with an integer hot score in a nested Cloud.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 舆情热词, hottest first.
 */
public class MarketCloud {
    public List<Cloud> clouds;

    public static class Cloud {
        public String word;
        public int hot;
    }
}
