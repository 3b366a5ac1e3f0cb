/*
 * Shows a full-screen advertisement image and reports closing and ad clicks to a registered
 * callback. show() does nothing unless imageUrl is set; when it is, it opens the dialog and has
 * Glide load the scaled, rounded image into imageTarget. Every dismissal resets the container and
 * notifies the callback. A click on the image waits half a second, then dismisses and reports the
 * ad click. The close button dismisses at once.
 */
package com.soltetec.newstar.provider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.support.widget.ProgressContent;
import com.soltetec.plutostars.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AdvertisementDialog extends Dialog {
    @BindView(R.id.rl_container)
    public RelativeLayout containerView;
    @BindView(R.id.iv_close)
    ImageView close;
    @BindView(com.soltetec.newstar.R.id.iv_image)
    ImageView imageView;
    @BindView(R.id.pc)
    ProgressContent progressContent;
    /**
     * Glide loads the ad image into this target, so it must be assigned before show() is called.
     */
    public com.bumptech.glide.request.target.Target<Drawable> imageTarget;
    /**
     * When set, this callback is told of every dismissal, and also of image clicks.
     */
    private AdCallback listener;
    /**
     * This handler is bound to the main looper, so the delayed dismissal runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A null value keeps show() from opening the dialog at all.
     */
    protected String imageUrl;

    protected AdvertisementDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    public void dismiss() {
        // The callback hears onDismiss while the window is still up, before the dismissal goes
        // through.
        resetContainer();
        super.dismiss();
    }

    private void resetContainer() {
        if (listener != null) {
            listener.onDismiss();
        }
        containerView.setBackgroundColor(Color.TRANSPARENT);
    }

    private void dismissAndNotify() {
        // The order is fixed: dismiss() fires onDismiss first, and onAdClick follows it.
        dismiss();
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @OnClick({R.id.iv_close, com.soltetec.newstar.R.id.iv_image, R.id.rl_container})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case com.soltetec.newstar.R.id.iv_image:
                // Clicks on rl_container match neither case, so they are only tracked.
                handler.postDelayed(this::dismissAndNotify, 500);
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
        // Runs after every click, including the unhandled container click.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.soltetec.newstar.R.layout.dialog_advertisement);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Binding must come after setContentView, or the bound views will not exist yet.
        ButterKnife.bind(this);
    }

    @Override
    public void show() {
        // Calling super.show() first lets onCreate run and bind the views before the load starts.
        if (imageUrl != null) {
            super.show();
            // The dp sizes become pixels at the current density; at 2.0, for example, 298x398 dp
            // becomes 596x796 px and the 2 dp radius becomes 4 px, with the int cast truncating
            // any fraction.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 298, NBApplication.getInstance().getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 398, NBApplication.getInstance().getResources().getDisplayMetrics());
            int cornerR = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, NBApplication.getInstance().getResources().getDisplayMetrics());
            // The placeholder image is shown while loading and on error, and skipMemoryCache
            // forces a fresh decode each time.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .override(width, height)
                    .placeholder(com.soltetec.newstar.R.mipmap.home_ad_placeholder)
                    .error(com.soltetec.newstar.R.mipmap.home_ad_placeholder)
                    .transform(new jp.wasabeef.glide.transformations.RoundedCornersTransformation(cornerR, 0))
                    .skipMemoryCache(true);
            Glide.with(getContext()).asDrawable().load(imageUrl).apply(options).into(imageTarget);
        }
    }

    public interface AdCallback {
        void onDismiss();

        void onAdClick();
    }
}
