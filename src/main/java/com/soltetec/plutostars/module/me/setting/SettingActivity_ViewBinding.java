/*
 * Attaches the settings activity's view fields and click handlers to a root view, keeping each
 * clickable view so unbind can detach its listener. Every lookup uses the required-view helpers,
 * keyed by id with a description used in the error message. The clear-cache, about-us and
 * disclaimer rows all route to target.setTextSize, which branches on the view id. unbind works
 * once; a second call throws.
 */
package com.soltetec.plutostars.module.me.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltetec.plutostars.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View logoutView;
    private View clearCacheView;
    private View aboutView;
    private View disclaimerView;

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // tv_logout is both a field and a click target, so it is found once and then cast, and the
        // same view gets the listener.
        View viewsetTextSize = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onLogoutClick'");
        target.tvLogout = Utils.castView(viewsetTextSize, R.id.tv_logout, "field 'tvLogout'", TextView.class);
        logoutView = viewsetTextSize;
        // The debouncing listener drops rapid repeat taps, so a double tap does not open two
        // logout dialogs.
        viewsetTextSize.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLogoutClick();
            }
        });
        target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_text_cache, "field 'tvCache'", TextView.class);
        target.rlLogout = Utils.findRequiredViewAsType(source, R.id.rl_logout, "field 'rlLogout'", RelativeLayout.class);
        // All three rows call the same method, which tells them apart by v.getId().
        View viewsetTextSize2 = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'setTextSize'");
        clearCacheView = viewsetTextSize2;
        viewsetTextSize2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setTextSize(v);
            }
        });
        View viewsetTextSize3 = Utils.findRequiredView(source, R.id.rl_about_us, "method 'setTextSize'");
        aboutView = viewsetTextSize3;
        viewsetTextSize3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setTextSize(v);
            }
        });
        View viewsetTextSize4 = Utils.findRequiredView(source, R.id.rl_disclaimer, "method 'setTextSize'");
        disclaimerView = viewsetTextSize4;
        viewsetTextSize4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setTextSize(v);
            }
        });
    }

    /**
     * Nulling target first makes a second call fail with IllegalStateException. The activity's
     * fields are then cleared so it holds no stale views.
     */
    @Override
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvLogout = null;
        target.tvCache = null;
        target.rlLogout = null;

        logoutView.setOnClickListener(null);
        logoutView = null;
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        disclaimerView.setOnClickListener(null);
        disclaimerView = null;
    }
}
