/*
 * Stand-in for TwinklingRefreshLayout 1.0x (com.lcodecore.tkrefreshlayout.IHeaderView), which no
 * registry serves: the header that the layout shows while it is pulled down and refreshing.
 */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {

    View getView();

    /** fraction = pulled height / head height. */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    /** The refresh is over; the header calls animEndListener.onAnimEnd() when it may be hidden. */
    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
