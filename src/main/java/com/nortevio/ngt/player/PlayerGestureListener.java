/*
 * Turns touch gestures on the player view into GestureCallback actions. Single taps always pass
 * through, while double taps and seeking are skipped in live mode. For a scroll, the x position
 * where the finger first went down picks the action: the left third sets volume, the middle third
 * seeks and the right third sets brightness. Every scroll delta is divided by the screen width, so
 * callbacks get a fraction of the screen rather than pixels.
 */
package com.nortevio.ngt.player;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

    public interface GestureCallback {

        boolean onSingleTap();

        /**
         * 亮度调整
         *
         * @param percent 调整比例
         * @return 是否消费这个事件
         */
        boolean adjustBrightness(float percent);

        /**
         * 双击成功监听
         *
         * @return 是否消费这个事件
         */
        boolean onDoubleTapped();

        /**
         * 调整音量事件
         *
         * @param percent 调整比例
         * @return 是否消费这个事件
         */
        boolean adjustVolume(float percent);

        /**
         * 播放进度调整
         *
         * @param percent 调整比例
         * @return 是否消费这个事件
         */
        boolean seekByScroll(float percent);
    }

    /**
     * Never null-checked, so the constructor must receive a non-null callback.
     */
    private GestureCallback callback = null;

    private YtxPlayerView playerView;
    private Context context;
    /**
     * Holds brightness deltas that the callback has not yet consumed, so small moves add up until
     * the callback accepts them.
     */
    private float accumulatedScroll = 0f; //累积滑动,可以控制亮度滑动灵敏度

    public PlayerGestureListener(YtxPlayerView playerView, GestureCallback callback) {
        this.playerView = playerView;
        this.context = playerView.getContext();
        this.callback = callback;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The callback's return value is ignored; the result always comes from the superclass.
        callback.onSingleTap();
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (playerView.isLiveMode()) {
            return super.onDoubleTap(e);
        }

        callback.onDoubleTapped();
        return super.onDoubleTap(e);
    }


    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on down is what lets GestureDetector go on to report the later scroll and
        // tap events.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int screenWidth = ContextUtils.getScreenWidth(context);
        float downX = e1.getX(), downY = e1.getY();
        float moveX = e2.getX(), moveY = e2.getY();

        // The zone edges use integer division: with a width of 1080 the bounds are 360 and 720, so
        // downX 360 still counts as the left zone and 720 falls in the right one.
        if (downX <= screenWidth / 3) {
            //左边屏幕上下滑动
            callback.adjustVolume(distanceY / screenWidth);
        } else if (downX < screenWidth * 2 / 3) {
            //中间屏幕左右滑动
            //左滑distanceX>0，右滑distanceX<0
            if (playerView.isLiveMode()) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            // Negating distanceX makes a rightward swipe positive, so swiping right seeks forward.
            callback.seekByScroll(-distanceX / screenWidth);
        } else {
            //右边屏幕上下滑动
            if (callback.adjustBrightness(accumulatedScroll + (distanceY / screenWidth))) {
                // A consumed adjustment clears the backlog. If it is not consumed, the delta is
                // kept for next time: with width 1080 and distanceY 10, two rejected moves pass
                // 0.0185 on the third call.
                accumulatedScroll = 0f;
            } else {
                accumulatedScroll += (distanceY / screenWidth);
            }
        }

        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
