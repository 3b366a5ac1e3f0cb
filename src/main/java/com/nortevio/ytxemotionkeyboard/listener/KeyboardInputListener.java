/*
 * Adds to the input event callbacks control over switching between the emoji panel and the soft
 * keyboard.
 */
package com.nortevio.ytxemotionkeyboard.listener;

public interface KeyboardInputListener extends InputEventListener {
    /**
     * 切换面板显示或键盘显示
     */
    void setPanelVisible(boolean isVisible);

    /**
     * 显示键盘
     */
    void showPanel();

    /**
     * 隐藏键盘
     */
    void hidePanel();
}
