/*
 * Screen that signs the user in through a WeChat mini program. Tapping login asks the presenter
 * for a URL, which showQrCode stores and opens in WeChat. When the screen resumes with a stored
 * URL, it shows loading and asks for a token. A null user schedules another token request on
 * loginView after 5000 ms, while a real user starts a session through UserSession. An ActiveHolder
 * event with active set to true closes the screen.
 */
package com.soltetec.plutostars.module.me.login.wechat.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.mvp.framework.presenter.ActivityPresenter;
import com.soltetec.newstar.module.UserSession;
import com.soltetec.newstar.module.webview.WebViewActivityUtil;
import com.soltetec.newstar.provider.dialog.LoadingDialog;
import com.soltetec.newstar.provider.event.ActiveHolder;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.support.util.ToastUtil;
import com.soltetec.newstar.support.util.WechatUtil;
import com.soltetec.plutostars.R;
import com.soltetec.plutostars.module.me.UserHelper;
import com.sina.ggt.httpprovider.data.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WechatMinaProgramActivity extends NBBaseActivity implements WechatLoginView{

    @BindView(R.id.tv_login)
    LinearLayout loginView;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    private LoadingDialog loadingDialog;
    private String wechatLoginUrl;
    /**
     * Counts token retries after a null user; capped at 5 and reset when polling gives up.
     */
    private int retryCount = 0;
    /**
     * Posted on loginView, so onDestroy can remove pending retries with removeCallbacks; it reuses
     * the last URL stored by showQrCode.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            ((WechatLoginPresenter) presenter).requestToken(wechatLoginUrl);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_wechat_mina_program_login);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this);
        // Clears any existing login before this flow starts.
        UserHelper.getInstance().logout();
        getCurrentFragment();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WechatMinaProgramActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected ActivityPresenter createPresenter() {
        return createWechatLoginPresenter();
    }

    @Override
    public void showQrCode(String url) {
        // Stored so that onResume and the retry runnable can request the token for this URL.
        this.wechatLoginUrl = url;
        WechatUtil.launchLoginMiniProgram(this, url);
    }

    protected WechatLoginPresenter createWechatLoginPresenter() {
        return new WechatLoginPresenter(this, new WechatLoginModel(), this);
    }

    @OnClick(R.id.iv_close)
    public void onClose(View view) {
        finish();
    }


    private void getCurrentFragment() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing pending callbacks stops a scheduled retry from reaching the presenter after
        // destruction; loginView is null once bindings are cleared.
        if (loginView != null) {
            loginView.removeCallbacks(retryRunnable);
        }
        // Dismissing here keeps a dialog that is still showing from outliving the window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    @OnClick(R.id.tv_login)
    public void onLoginClick(View view) {

        ((WechatLoginPresenter) presenter).requestScene();
    }

    /**
     * 通知改变用户登陆
     */
    @Subscribe
    public void onLoginStatusChangedEvent(ActiveHolder event) {
        if (event.active) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Empty until a URL has been opened, so the first resume does nothing; each later resume,
        // such as coming back from WeChat, starts a token request.
        if (!TextUtils.isEmpty(wechatLoginUrl)) {
            showLoading();
            ((WechatLoginPresenter) presenter).requestToken(wechatLoginUrl);
        }

    }

    @Override
    public void onLoginSuccess(User user) {
        // A real user ends polling: loading hides and a session is created.
        if (user != null) {
            hideLoading();
            UserSession.login(user, this);
            return;
        }
        // Up to 5 retries 5000 ms apart, about 25 s of polling, before showing the failure. The
        // count starts again for the next attempt.
        if (retryCount < 5) {
            // Nulls one to five raise the count from 1 to 5 and each schedules a retry; the sixth
            // null finds 5 and takes the else branch.
            retryCount++;
            loginView.postDelayed(retryRunnable, 5000);
        } else {
            retryCount = 0;
            showMessage("登录失败请重试!!");
            hideLoading();
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void showLoading() {
        // The guards keep show and dismiss from running twice on the same dialog.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @OnClick(R.id.tv_user_protocol)
    public void onUserProtocolClick(View view) {
        startActivity(WebViewActivityUtil.createUserAgreementIntent(this));

    }
}
