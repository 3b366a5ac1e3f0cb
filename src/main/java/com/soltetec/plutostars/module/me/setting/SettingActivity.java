/*
 * Runs the settings screen, which shows the cache size, a clear-cache action, links to the
 * about-us and disclaimer web pages, and a logout row that is visible only while logged in. Each
 * tap is recorded as an analytics event by name. Logout and cache clearing both ask for
 * confirmation in a dialog, then call SettingPresenter, which reports back through the SettingView
 * callbacks implemented here. createPresenter keeps its presenter in settingPresenter, which the
 * logout confirm path reads.
 */
package com.soltetec.plutostars.module.me.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.mvp.framework.presenter.ActivityPresenter;
import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.module.UserSession;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;
import com.soltetec.newstar.provider.dialog.LiveTipDialog;
import com.soltetec.newstar.provider.dialog.SimpleDialog;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.support.util.SharedPrefsUtil;
import com.soltetec.newstar.support.util.ToastUtil;
import com.soltetec.plutostars.R;
import com.soltetec.plutostars.module.me.head.image.ImageUtils;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.ggt.sensorsdata.SensorsDataHelper;

public class SettingActivity extends NBBaseActivity implements SettingView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.tv_text_cache)
    TextView tvCache;
    @BindView(R.id.rl_logout)
    RelativeLayout rlLogout;

    /**
     * Set only by createPresenter; onLogoutConfirmed dereferences it, so createPresenter must have
     * run before a logout is confirmed.
     */
    private SettingPresenter settingPresenter;
    /**
     * 数据库文件大小
     */
    private long cacheSize = 0;

    /**
     * Only opens the confirmation dialog; the event is tracked on the tap itself, whether or not
     * logout is then confirmed.
     */
    @OnClick(R.id.tv_logout)
    void onLogoutClick() {
        showLogoutDialog();
        trackEvent("exit_account");
    }

    /**
     * Shared handler for three rows that picks the event name by view id, e.g. tapping rl_about_us
     * opens the about-us page and then tracks "about_us". An unknown id returns before tracking,
     * so an empty event name is never sent.
     */
    @OnClick({R.id.rl_clear_cache, R.id.rl_about_us, R.id.rl_disclaimer})
    public void setTextSize(View v) {
        String eventTag = "";
        switch (v.getId()) {
            case R.id.rl_clear_cache:
                eventTag = "clear_cache";
                showClearCacheDialog();
                break;
            case R.id.rl_about_us:
                eventTag = "about_us";
                startActivity(WebViewActivityUtil.createAboutUsIntent(this));
                break;
            case R.id.rl_disclaimer:
                eventTag = "mine_statement";
                startActivity(WebViewActivityUtil.createDisclaimerIntent(this));
                break;
            default:
                return;
        }
        trackEvent(eventTag);
    }

    /**
     * With isClearAction true, stores the current length of newbee.db as the new baseline before
     * refreshing the label. With false, it only refreshes the label using the stored baseline, or
     * 0L when none was saved. Any exception blanks the label instead of propagating.
     */
    private void updateCacheSize(boolean isClearAction) {
        try {
            if (isClearAction) {
                cacheSize = NBApplication.getInstance().getDatabasePath("newbee.db").length();
                SharedPrefsUtil.putLong(this, "cache_stock_size", "cache_stock_size_base", cacheSize);
            }
            tvCache.setText(ImageUtils.getFileSize(NBApplication.getInstance().getDatabasePath("newbee.db"),
                    SharedPrefsUtil.getLong(this, "cache_stock_size", "cache_stock_size_base", 0L)));
        } catch (Exception e) {
            tvCache.setText("");
        }
    }

    /**
     * Hides both logout controls, clears the local session, then closes the screen.
     */
    @Override
    public void onLogoutSuccess() {
        tvLogout.setVisibility(View.GONE);
        rlLogout.setVisibility(View.GONE);
        UserSession.logout(this);
        finish();
    }

    @Override
    public void onClearCacheFailed() {
        hideLoadingDialog();
        ToastUtil.show("清理失败");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Closes the screen first, then reports the click to the analytics SDK.
     */
    @SensorsDataInstrumented
    private void onBackClicked(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void trackEvent(String eventTag) {
        new SensorsDataHelper.SensorsDataBuilder()
                .withEventName(eventTag)
                .track();
    }

    private void initViews() {
        updateCacheSize(false);
        ivBack.setOnClickListener(v -> onBackClicked(v));
        // The button and its row are both hidden when logged out, so the logout path is reachable
        // only with a session.
        tvLogout.setVisibility(UserHelper.getInstance().isLogin() ? View.VISIBLE : View.GONE);
        rlLogout.setVisibility(UserHelper.getInstance().isLogin() ? View.VISIBLE : View.GONE);
    }

    private void showLogoutDialog() {
        SimpleDialog dialog = new SimpleDialog(this);
        dialog.setContentText(getString(R.string.setting_logout_tips));
        dialog.setRightText("退出");
        dialog.setLeftText("取消");
        // Only the right button is wired, so the left button just closes the dialog without
        // logging out.
        dialog.setRightClickListener(v -> onLogoutConfirmed(v));
        dialog.show();
    }

    @SensorsDataInstrumented
    private void onLogoutConfirmed(View v) {
        settingPresenter.logout();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void onClickCompleteSettingText(View view) {

    }

    /**
     * Shows the spinner that showClearCacheResult or onClearCacheFailed later hides.
     */
    private void clearCacheData() {
        showLoadingDialog();
        ((SettingPresenter) presenter).clearCache();
    }

    private void showClearCacheDialog() {
        LiveTipDialog dialog = new LiveTipDialog(this);
        dialog.setListener(new LiveTipDialog.LiveTipListener() {
            @Override
            public void onRightClick() {
                clearCacheData();
            }

            @Override
            public void onLeftClick() {
            }
        });
        dialog.setContentText(getString(R.string.me_sure_to_clear_cache));
        dialog.setTitleText("");
        dialog.setLeftText(getString(R.string.me_clear_cache_cancel));
        dialog.setRightText(getString(R.string.me_clear_cache_confirm));
        dialog.show();
    }

    /**
     * On success, re-baselines the cache size so the label shows the cleared state. The toast text
     * is chosen from the same flag either way.
     */
    @Override
    public void showClearCacheResult(Boolean result) {
        hideLoadingDialog();
        if (result) {
            updateCacheSize(true);
        }

        ToastUtil.show(result ? "清理完成" : "清理失败");
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    protected ActivityPresenter bindActivity() {
        return createPresenter();
    }

    @Override
    public void showToastResId(int resId) {
        ToastUtil.show(getResources().getString(resId));
    }

    /**
     * Builds the presenter from a new model with this activity as its view, and keeps the
     * reference for the logout flow.
     */
    protected SettingPresenter createPresenter() {
        settingPresenter = new SettingPresenter(new SettingModel(), this);
        return settingPresenter;
    }
}
