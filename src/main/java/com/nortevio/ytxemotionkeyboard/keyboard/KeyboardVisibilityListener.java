/*
 * Callback that KeyboardVisibilityHelper invokes with the keyboard's new visibility whenever it
 * flips.
 */
package com.nortevio.ytxemotionkeyboard.keyboard;

/**
 * 键盘显示的监听器
 */
public interface KeyboardVisibilityListener {
    void onVisibilityChanged(boolean isVisible);
}
