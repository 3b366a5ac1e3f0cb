/*
 * Static wrappers around Glide.with that cast the returned manager to NuggetRequestManager; the
 * cast succeeds only when Glide is set up to create that type, otherwise it throws
 * ClassCastException.
 */
package com.soltetec.newstar.module;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Glide 请求入口的封装
 */

public final class NuggetGlide {
    /**
     * 对 Glide.with(Context) 的封装
     */
    public static NuggetRequestManager with(Context context) {
        return (NuggetRequestManager) Glide.with(context);
    }

    /**
     * 对 Glide.with(FragmentActivity) 的封装
     */
    public static NuggetRequestManager with(FragmentActivity activity) {
        return (NuggetRequestManager) Glide.with(activity);
    }

}
