/*
 * Resizes a content view to the visible window height as the keyboard opens and closes, and
 * records the keyboard height per orientation in EmotionPrefs. Each constructor registers itself
 * as a global layout listener on the given view or on the activity's first content child. It also
 * remembers that view's layout height. Every layout pass runs adjustLayout, which acts only when
 * the visible height has changed. restoreLayout removes the listener and puts the original height
 * back.
 */
package com.nortevio.ytxemotionkeyboard.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软件盘与内容布局调整辅助类
 */
public class SoftInputAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {
    private View       contentView;
    private Activity   activity;
    /**
     * Starts at 0, so the first layout pass always adjusts the height.
     */
    private int        lastVisibleHeight;
    private int originalHeight;
    private ViewGroup.LayoutParams layoutParams;

    public SoftInputAdjuster(Activity activity) {
        this.activity = activity;
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // The cast expects the first child of android.R.id.content to carry FrameLayout
        // parameters.
        layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        // Kept as given, even MATCH_PARENT or WRAP_CONTENT, so restoreLayout can put back exactly
        // this value.
        originalHeight = layoutParams.height;
    }

    public SoftInputAdjuster(Activity activity, View toBeScrollView) {
        this.activity = activity;
        this.contentView = toBeScrollView;
        toBeScrollView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        layoutParams = contentView.getLayoutParams();
        originalHeight = layoutParams.height;
    }

    public static void attach(Activity activity){
        // Keeps no reference, so restoreLayout cannot be called on an adjuster made this way.
        new SoftInputAdjuster(activity);
    }

    private void adjustLayout() {
        int visibleHeight = getVisibleHeight();
        if (visibleHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int rootViewWidth = contentView.getRootView().getWidth();
            int diff = rootViewHeight - visibleHeight;
            // A gap above a quarter of the root height means a keyboard. Example: root 2340 and
            // visible 1300 give 1040 > 585, and 1040 is saved as the portrait height because 2340
            // exceeds the width.
            if (diff > rootViewHeight / 4) {
                //软键盘弹出了,需要保存高度,并时重设布局高度
                EmotionPrefs.saveSoftInputHeight(activity, diff, rootViewHeight > rootViewWidth);
                layoutParams.height = visibleHeight;
            } else if (diff != DisplayUtils.getNavigationBarHeight(activity)) {
                //不是导航栏高度,说明是底部键盘隐藏了,否则说明底部键盘弹出了
                layoutParams.height = rootViewHeight;
            } else {
                // Here the gap equals the navigation bar height, for example 126, so the view
                // stops at the visible frame rather than under the bar.
                layoutParams.height = visibleHeight;
            }
            // Changing the height in place does not relayout on its own, so a layout request is
            // needed.
            contentView.requestLayout();
            // Recording the height makes the layout pass this change triggers a no-op.
            lastVisibleHeight = visibleHeight;
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // The frame excludes the status bar and any keyboard.
        int height = r.bottom - r.top;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 布局延伸到状态栏下方时加上状态栏高度
            if (activity.getWindow().getDecorView().getSystemUiVisibility() == 0x500) {
                height += DisplayUtils.getStatusBarHeight(activity);
            }
        }

        return height;
    }

    /**
     * 恢复UI布局
     */
    public void restoreLayout() {
        // Removes the listener before restoring, so the restored height is not resized again on
        // the next layout pass.
        if(contentView != null){
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            layoutParams.height = originalHeight;
            contentView.requestLayout();
        }
    }

    /**
     * 界面的布局改变时调用
     */
    @Override public void onGlobalLayout() {
        adjustLayout();
    }
}
