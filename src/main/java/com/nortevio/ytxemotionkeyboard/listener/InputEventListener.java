package com.nortevio.ytxemotionkeyboard.listener;

/**
 * 输入事件监听器
 */
public interface InputEventListener {
    /**
     * 发送文本消息
     */
    void sendText(String text);

    /**
     * 输入内容改变
     */
    void onTextChanged(String text);

    /**
     * 键盘显示状态
     */
    void onKeyboardVisible(boolean isVisible);

    /**
     * 输入开关 false禁用所有输入
     */
    boolean isEnabled();
}
