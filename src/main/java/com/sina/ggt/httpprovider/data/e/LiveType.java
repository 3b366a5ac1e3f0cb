/*
 * Distinguishes LIVE from RECORDED; ordinals follow declaration order, with LIVE first.
 */
package com.sina.ggt.httpprovider.data.e;

public enum LiveType {
    LIVE,
    RECORDED
}
