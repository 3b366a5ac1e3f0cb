package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * A component the refresh layout drives, with view, spinner style, colour and drag callbacks on
 * top of OnStateChangedListener.
 */
public interface f extends RefreshInternal {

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
