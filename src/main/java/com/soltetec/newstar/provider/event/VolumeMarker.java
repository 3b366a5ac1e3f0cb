package com.soltetec.newstar.provider.event;

/**
 * 五档信息订阅标志
 */

public class VolumeMarker {
}
