package com.soltetec.newstar.provider.event;

/**
 * 板块订阅标志
 */

public class BlockMarker {

}
