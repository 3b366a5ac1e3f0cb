/*
 * Offers two static helpers for the home screen: one sets a digital-style font from assets on a
 * TextView, and the other shows a centered ad popup. The popup dims the activity's window while it
 * is open and restores full brightness in its dismiss listener. It shows either a fixed VIP image
 * or an image loaded from a URL. Tapping the image opens a payment web page carrying the current
 * user token, and tapping close dismisses the popup.
 */
package com.soltetec.plutostars.module.home.nlogin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;
import com.soltetec.plutostars.R;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LoginAdHelper {
    /**
     * Builds a new Typeface from the asset on every call; createFromAsset throws if the font file
     * is missing. It returns the same TextView so calls can be chained.
     */
    public static TextView applyDigitalTypeface(TextView textView, Context context) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "digital.ttf"));
        return textView;
    }

    public static PopupWindow showLoginAdPopup(final Activity activity, String imageUrl, boolean showVip) {
        // Dim the activity while the popup is shown
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = 0.5f;
        activity.getWindow().setAttributes(attributes);
        // The decor view passed here is replaced as content by setContentView below.
        final PopupWindow popupWindow = new PopupWindow(activity.getWindow().getDecorView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.login_ad_popu_window, null);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background, here an empty bitmap drawable, lets outside touches and the back
        // key dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the window alpha that showLoginAdPopup lowered; every dismiss path
                // passes through here.
                WindowManager.LayoutParams restoredAttributes = activity.getWindow().getAttributes();
                restoredAttributes.alpha = 1.0f;
                activity.getWindow().setAttributes(restoredAttributes);
                popupWindow.dismiss();
            }
        });
        ImageView closeView = (ImageView) contentView.findViewById(R.id.close);
        ImageView adImage;
        // With showVip the URL is ignored and the VIP image view is shown instead of loading a
        // remote picture.
        if (showVip) {
            contentView.findViewById(R.id.image).setVisibility(View.GONE);
            adImage = (ImageView) contentView.findViewById(R.id.image_vip);
            adImage.setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.image_vip).setVisibility(View.GONE);
            adImage = (ImageView) contentView.findViewById(R.id.image);
            adImage.setVisibility(View.VISIBLE);
            Glide.with(activity).load(imageUrl).into(adImage);
        }
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The token is read when the image is tapped, not when the popup is built.
                activity.startActivity(WebViewActivityUtil.createPayInitIntent(activity, UserHelper.getInstance().getToken()));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Dismissing fires the dismiss listener above, which undims the activity.
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Returned so the caller can dismiss the popup itself, which also restores the dim.
        return popupWindow;
    }
}
