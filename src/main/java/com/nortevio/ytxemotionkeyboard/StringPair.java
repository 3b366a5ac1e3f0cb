/*
 * Mutable holder for two related strings, accessed as public fields.
 */
package com.nortevio.ytxemotionkeyboard;

public class StringPair {
    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
