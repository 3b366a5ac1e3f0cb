package com.soltetec.newstar.provider.event;

/**
 * 指数订阅标志
 */

public class IndexMarker {
}
