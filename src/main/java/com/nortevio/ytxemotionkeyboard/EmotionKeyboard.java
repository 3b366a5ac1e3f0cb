/*
 * Switches a chat input area between the soft keyboard and a custom emoji panel. It is built with
 * create and chained setters. setContentView, setEmotionLayout, bindEditText and setListener must
 * all be called before interaction, because the handlers use those fields directly. On each switch
 * the content view is pinned to its current pixel height, the panel or keyboard is toggled, and
 * the content then returns to weight 1 in its LinearLayout. The panel height comes from a stored
 * keyboard height or from a share of the screen.
 */
package com.nortevio.ytxemotionkeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nortevio.ytxemotionkeyboard.util.DisplayUtils;
import com.nortevio.ytxemotionkeyboard.util.EmotionPrefs;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EmotionKeyboard {
    public interface KeyboardStateListener {
        void onStateChanged(boolean isEmotionShowing, boolean isSoftInputShowing);
    }

    private InputMethodManager inputMethodManager;
    private Activity activity;
    private View contentView;
    private EditText editText;
    private View emotionButton;
    private View emotionLayout;

    public KeyboardStateListener listener;

    private EmotionKeyboard() {
    }

    public static EmotionKeyboard create(Activity activity) {
        EmotionKeyboard keyboard = new EmotionKeyboard();

        keyboard.activity = activity;
        keyboard.inputMethodManager = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        return keyboard;
    }

    /**
     * 隐藏表情布局，可选择随后弹出软键盘
     */
    private void hideEmotionView(boolean showSoftIme) {
        // Does nothing unless the panel is visible; the listener hears the new state before the
        // panel is hidden.
        if (emotionLayout.getVisibility() == View.VISIBLE) {
            listener.onStateChanged(false, showSoftIme);
            emotionLayout.setVisibility(View.GONE);
            if (showSoftIme) {
                showTextKeyboard();
            }
        }
    }

    private void setTextKeyboardIcon(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(R.drawable.change_to_text_keyboard);
        }
    }

    private void setEmojiKeyboardIcon(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(R.drawable.change_to_emoji_keyboard);
        }
    }

    /**
     * 把内容的高度固定为当前高度
     */
    private void resetContentHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        // A fixed pixel height with weight 0 holds the content still while the keyboard or panel
        // changes size. The cast requires the content's parent to be a LinearLayout.
        layoutParams.height = contentView.getHeight();
        layoutParams.weight = 0.0F;
        contentView.setLayoutParams(layoutParams);
    }

    /**
     * 内容的高度改回按权重1分配
     */
    private void expandContent() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        // Height 0 with weight 1 gives the content all the space the panel or keyboard leaves
        // over.
        layoutParams.height = 0;
        layoutParams.weight = 1.0F;
        contentView.setLayoutParams(layoutParams);
    }

    private void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private boolean isSoftInputShown() {
        // Any nonzero value counts as shown, including a negative one.
        return getSoftInputHeight() != 0;
    }

    /**
     * 计算表情面板的高度
     */
    public int getKeyboardHeight() {
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        int screenWidth = activity.getWindow().getDecorView().getRootView().getWidth();
        // Orientation is inferred from the root view's shape; for example, 1080 by 2340 is
        // portrait.
        boolean isPortrait = screenHeight > screenWidth;

        // The stored height for this orientation minus the navigation bar. At zero or below, it
        // falls back to 40 percent of the screen in portrait or 50 percent in landscape, so 2340
        // gives (int)(2340.1 * 0.4) = 936.
        int activityHid = EmotionPrefs.getSoftInputHeight(activity, isPortrait) - DisplayUtils.getNavigationBarHeight(activity);
        if (activityHid <= 0) {
            activityHid = (int) ((screenHeight + 0.1f) * (isPortrait ? 0.4 : 0.5));
        }
        return activityHid;
    }

    /**
     * 设置软键盘模式并隐藏软键盘
     */
    public EmotionKeyboard resetSoftInput() {
        // ADJUST_RESIZE shrinks the window for the keyboard, so weighted content can give up room.
        // ALWAYS_HIDDEN keeps the keyboard closed when the window gains focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftInput();
        return this;
    }

    /**
     * 添加layout内容布局
     */
    public EmotionKeyboard setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    /**
     * 绑定编辑框
     */
    public EmotionKeyboard bindEditText(EditText editText) {
        this.editText = editText;
        this.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on finger-up while the panel shows. Returning false lets the EditText
                // still handle the touch, for example placing the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (emotionLayout.isShown()) {
                        resetContentHeight();
                        hideEmotionView(true);
                        if (emotionButton != null) {
                            setEmojiKeyboardIcon(emotionButton);
                        }
                        expandContent();
                    }
                }
                return false;
            }
        });

        return this;
    }

    public void setListener(KeyboardStateListener listener) {
        this.listener = listener;
    }

    /**
     * 绑定表情按钮
     */
    public EmotionKeyboard bindEmotionButton(View emotionButton) {
        this.emotionButton = emotionButton;
        this.emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With the panel open it switches to the keyboard. Otherwise it shows the panel,
                // pinning the content first only if the keyboard is up.
                if (emotionLayout.isShown()) {
                    setEmojiKeyboardIcon(v);
                    resetContentHeight();
                    hideEmotionView(true);
                } else {
                    setTextKeyboardIcon(v);
                    if (isSoftInputShown()) {
                        resetContentHeight();
                    }
                    showEmotionLayout();
                }
                // Runs in both branches, so the content always ends at weight 1.
                expandContent();
                // Reports the click to the analytics helper.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

    /**
     * 显示表情布局
     */
    public void showEmotionLayout() {
        int softInputHeight = getKeyboardHeight();
        //隐藏软键盘
        hideSoftInput();
        ViewGroup.LayoutParams params = emotionLayout.getLayoutParams();
        // The panel takes the keyboard's measured height so that it fills the same space.
        params.height = softInputHeight;
        emotionLayout.setLayoutParams(params);
        emotionLayout.setVisibility(View.VISIBLE);
        listener.onStateChanged(true, false);
    }

    /**
     * 绑定需要显示的表情布局
     */
    public EmotionKeyboard setEmotionLayout(View layout) {
        this.emotionLayout = layout;
        return this;
    }

    /**
     * 显示编辑框键盘
     */
    public void showTextKeyboard() {
        if (emotionLayout.getVisibility() == View.VISIBLE) {
            listener.onStateChanged(false, true);
            emotionLayout.setVisibility(View.GONE);
        }
        // Focus is requested first because showSoftInput acts on the focused view.
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, 0);
    }

    public int getSoftInputHeight() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        int screenWidth = activity.getWindow().getDecorView().getRootView().getWidth();
        // The visible frame ends above the keyboard, so a 2340 screen with bottom 1400 gives 940
        // before the navigation bar is subtracted on API 20 and later.
        int softInputHeight = screenHeight - r.bottom;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            //减去导航栏的高度
            softInputHeight = softInputHeight - DisplayUtils.getNavigationBarHeight(activity);
        }

        // A negative result is only logged and is still returned.
        if (softInputHeight < 0) {
            Log.w("EmotionKeyboard", "EmotionKeyboard--Warning: value of softInputHeight is below zero!");
        }
        return softInputHeight;
    }

    public void hideEmotionKeyboard() {
        // Hides the panel without reopening the keyboard, then closes the keyboard as well.
        hideEmotionView(false);
        hideSoftInput();
        expandContent();
        if (emotionButton != null && emotionButton instanceof ImageView) {
            ((ImageView) emotionButton).setImageResource(R.drawable.change_to_emoji_keyboard);
        }
    }

}
