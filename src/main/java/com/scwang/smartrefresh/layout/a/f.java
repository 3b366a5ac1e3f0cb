package com.scwang.smartrefresh.layout.a;

import android.view.View;

/**
 * A component the refresh layout drives, with view, spinner style, colour and drag callbacks on
 * top of e.
 */
public interface f extends com.scwang.smartrefresh.layout.d.e {

    /**
     * 获取当前View
     */
    View getView();

    /**
     * 获取变换样式
     */
    com.scwang.smartrefresh.layout.b.c getSpinnerStyle();

    /**
     * 设置主题颜色
     */
    void setPrimaryColors(int... primaryColors);

    /**
     * Gives the component the kernel, its height and its maximum drag height.
     */
    void onInitialized(g kernel, int height, int maxDragHeight);

    void onStartAnimator(h layout, int height, int maxDragHeight);

    /**
     * Called when the layout finishes; success says whether the action worked.
     */
    int onFinish(h layout, boolean success);

    /**
     * 是否支持水平拖动
     */
    boolean isSupportHorizontalDrag();

    /**
     * 水平拖动
     */
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);
}
