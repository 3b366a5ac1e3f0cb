/*
 * Stand-in for TwinklingRefreshLayout 1.0x (com.lcodecore.tkrefreshlayout.OnAnimEndListener).
 */
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {

    void onAnimEnd();
}
