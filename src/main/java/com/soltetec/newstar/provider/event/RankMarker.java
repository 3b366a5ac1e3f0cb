package com.soltetec.newstar.provider.event;

/**
 * 三大排行按钮订阅标志
 */

public class RankMarker {

}
