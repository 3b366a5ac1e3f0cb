/*
 * Shows a modal loading indicator that plays a frame animation in an ImageView while the dialog is
 * visible. show() starts the animation after super.show() has run onCreate and found the view.
 * dismiss() stops it, so showing the dialog again restarts it.
 */
package com.soltetec.newstar.provider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.soltetec.newstar.R;

/**
 * 公共的加载框
 */
public class LoadingDialog extends Dialog {
    private ImageView loadingView;

    public LoadingDialog(Context context) {
        this(context, R.style.LoadingDialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        // Outside taps cannot cancel the loader, so it closes only through dismiss or other cancel
        // paths.
        setCanceledOnTouchOutside(false);
    }

    private void stopAnimation() {
        if (loadingView != null && loadingView.getDrawable() != null) {
            // The cast expects the image's drawable to be an AnimationDrawable, as set from
            // anim_loading below.
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getDrawable();
            animationDrawable.stop();
        }
    }

    private void startAnimation() {
        if (loadingView != null) {
            // If the layout gave the image no drawable, anim_loading is set here on first use.
            if (loadingView.getDrawable() == null) {
                loadingView.setImageResource(R.drawable.anim_loading);
            }
            // The animation is started only when it is not already running, so a repeated show()
            // does not restart it mid-cycle.
            if (!((AnimationDrawable)loadingView.getDrawable()).isRunning()) {
                AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getDrawable();
                animationDrawable.start();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        stopAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_loading_dialog_view);
        loadingView = (ImageView) findViewById(R.id.iv_loading);
    }

    @Override
    public void show() {
        super.show();
        startAnimation();
    }
}
