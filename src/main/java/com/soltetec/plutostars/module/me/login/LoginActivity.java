package com.soltetec.plutostars.module.me.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nortevio.mvp.framework.presenter.ActivityPresenter;
import com.sina.ggt.httpprovider.data.User;
import com.soltetec.newstar.provider.dialog.LoadingDialog;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.support.util.ToastUtil;
import com.soltetec.plutostars.R;
import com.soltetec.plutostars.module.me.bind.BindPhoneActivity;
import com.soltetec.plutostars.module.me.login.wechat.login.WechatMinaProgramActivity;

/**
 * Login by phone and SMS code, with WeChat login and the WeChat mini program login beside it: the
 * screen of LoginView that LoginPresenter drives.
 */
public class LoginActivity extends NBBaseActivity implements LoginView, View.OnClickListener {

    private EditText phoneView;
    private EditText verifyCodeView;
    private TextView getCodeView;
    private TextView loginView;
    private LoadingDialog loadingDialog;
    private CountDownTimer countDownTimer;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return new LoginPresenter(this, new LoginModel(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.tv_login_title)).setText(getTitleRes());
        phoneView = findViewById(R.id.et_phone);
        verifyCodeView = findViewById(R.id.et_verify_code);
        getCodeView = findViewById(R.id.tv_get_verify_code);
        loginView = findViewById(R.id.tv_login);
        loadingDialog = new LoadingDialog(this);
        getCodeView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_wechat_login).setOnClickListener(this);
        findViewById(R.id.tv_mini_program_login).setOnClickListener(this);
    }

    protected int getTitleRes() {
        return R.string.login_title;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_get_verify_code) {
            ((LoginPresenter) presenter).requestVerifyCode();
        } else if (id == R.id.tv_login) {
            ((LoginPresenter) presenter).startLogin(this);
        } else if (id == R.id.tv_wechat_login) {
            ((LoginPresenter) presenter).releaseShareSdk();
        } else if (id == R.id.tv_mini_program_login) {
            WechatMinaProgramActivity.start(this);
        } else if (id == R.id.iv_close) {
            finish();
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void showErrorResource(int resId) {
        ToastUtil.show(resId);
    }

    /**
     * A WeChat account without a phone number goes on to bind one.
     */
    @Override
    public void onLoginSuccess(User data) {
        BindPhoneActivity.start(this, data.username, null, data.unionid);
        finish();
    }

    /**
     * The code went out: the button waits 60 seconds before it asks again.
     */
    @Override
    public void startVerifyCodeCountdown() {
        getCodeView.setEnabled(false);
        countDownTimer = new CountDownTimer(60_000L, 1_000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeView.setText(getString(R.string.login_verify_code_wait, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                getCodeView.setEnabled(true);
                getCodeView.setText(R.string.login_get_verify_code);
            }
        }.start();
    }

    @Override
    public void onLoginFinished() {
        finish();
    }

    @Override
    public String getPhone() {
        return phoneView.getText().toString().trim();
    }

    @Override
    public String getVerifyCode() {
        return verifyCodeView.getText().toString().trim();
    }

    /**
     * The login failed: the code is asked for again.
     */
    @Override
    public void resetLoginState() {
        verifyCodeView.setText("");
    }

    @Override
    public void showLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        hideLoading();
    }
}
