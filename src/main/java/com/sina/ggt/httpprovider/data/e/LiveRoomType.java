/*
 * Two room kinds, TEXT and VIDEO, whose ordinals follow declaration order.
 */
package com.sina.ggt.httpprovider.data.e;

public enum LiveRoomType {
    TEXT,
    VIDEO
}
