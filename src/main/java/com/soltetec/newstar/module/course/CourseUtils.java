/*
 * Static helpers for the course screens: they start the one-key login flow, open a publisher page,
 * read login state and stored user values from UserHelper, and show a two-button dialog when a
 * course cannot be watched. The navigation and dialog helpers do nothing when given a null
 * activity.
 */
package com.soltetec.newstar.module.course;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.detail.PublisherActivity;
import com.soltetec.newstar.support.util.WechatUtil;
import com.soltetec.plutostars.module.me.UserHelper;
import com.soltetec.superstar.login.onekey.OneKeyLoginHelper;

public final class CourseUtils {

    /**
     * Starts the one-key login flow with the source "lesson".
     */
    public static void openLessonPage(Activity activity) {
        if (activity == null) {
            return;
        }
        OneKeyLoginHelper.getInstance().loginBySource(activity, "lesson");
    }

    public static void openPublisherPage(Activity activity, String publisherId, String publisherName) {
        if (activity == null) {
            return;
        }
        // Opens the publisher page with the source "lesson_intro".
        PublisherActivity.start(activity, publisherId, publisherName, "lesson_intro");
    }

    public static boolean isLoggedIn() {
        return UserHelper.getInstance().isLogin();
    }

    public static String getUserToken() {
        return UserHelper.getInstance().getUsername();
    }

    /**
     * Returns UserHelper's token value. The detail fragment sends it as the first argument of the
     * course video request.
     */
    public static String getUserPhone() {
        return UserHelper.getInstance().getToken();
    }

    public static void showNoPermissionDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.BaseDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_no_course_permission, null);
        dialog.setContentView(view);
        // Cancel only closes the dialog.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        // The contact button closes the dialog first, then opens WeChat through the application
        // context.
        view.findViewById(R.id.tv_contact).setOnClickListener(v -> {
            dialog.dismiss();
            WechatUtil.openWechat(activity.getApplicationContext());
        });
        dialog.show();
    }
}
