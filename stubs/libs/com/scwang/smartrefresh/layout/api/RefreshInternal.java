/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshInternal): a part
 * (header) that the refresh layout lays out and drives.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

/**
 * A component the refresh layout drives, with view, spinner style, colour and drag callbacks on
 * top of OnStateChangedListener.
 */
public interface RefreshInternal extends OnStateChangedListener {

    /**
     * 获取当前View
     */
    View getView();

    /**
     * 获取变换样式
     */
    SpinnerStyle getSpinnerStyle();

    /**
     * 设置主题颜色
     */
    void setPrimaryColors(int... primaryColors);

    /**
     * Gives the component the kernel, its height and its maximum drag height.
     */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    /**
     * Called when the layout finishes; success says whether the action worked.
     *
     * @return how long (ms) the finished state stays shown before the header goes back
     */
    int onFinish(RefreshLayout layout, boolean success);

    /**
     * 是否支持水平拖动
     */
    boolean isSupportHorizontalDrag();

    /**
     * 水平拖动
     */
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);
}
