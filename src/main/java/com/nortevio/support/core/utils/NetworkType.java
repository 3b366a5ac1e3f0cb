/*
 * Kinds of active connection reported by NetworkUtils.getNetworkType; TYPE_NONE when nothing is
 * connected.
 */
package com.nortevio.support.core.utils;

public enum NetworkType {
    TYPE_NONE,
    TYPE_WIFI,
    TYPE_MOBILE,
    TYPE_OTHER
}
