/*
 * Holds one int position, which stays zero when never set.
 */
package com.sina.ggt.httpprovider.data;

public class TodayPosition {
    public int position;
}
