package com.scwang.smartrefresh.layout.a;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Layout handle passed to RefreshInternal.onStartAnimator and onFinish. Its setters return h so calls can be
 * chained.
 */
public interface h extends RefreshLayout {
    boolean b(int spinner, float percent);

    h c(float rate);

    h d(boolean enabled);

    /**
     * 获取布局视图
     */
    ViewGroup getLayout();

    /**
     * 获取当前状态
     */
    RefreshState getState();

    h h(int value);

    h i(int value);

    boolean m();

    boolean n();

    boolean p();

    boolean q();

    boolean r();

    boolean s();

    boolean t();

    boolean u();

    boolean v();
}
