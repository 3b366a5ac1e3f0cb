/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshHeader): the header
 * that is pulled down above the content.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {

    /** While the finger pulls down: percent = offset / headerHeight. */
    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);

    /** While the header springs back or out on its own after the finger is lifted. */
    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);
}
