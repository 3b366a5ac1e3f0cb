package com.soltetec.plutostars.module.me.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.soltetec.plutostars.R;
import com.soltetec.plutostars.module.me.login.LoginActivity;

/**
 * The phone login for an account that has no phone yet (a WeChat account, or a one-key login
 * that fell back to the page): the account, code and unionId that it came with travel as extras.
 */
public class BindPhoneActivity extends LoginActivity {

    public static final String KEY_ACCOUNT = "key_account";
    public static final String KEY_CODE = "key_code";
    public static final String KEY_UNION_ID = "key_union_id";

    public static void start(Context context, String account, String code, String unionId) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra(KEY_ACCOUNT, account);
        intent.putExtra(KEY_CODE, code);
        intent.putExtra(KEY_UNION_ID, unionId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getTitleRes() {
        return R.string.bind_phone_title;
    }
}
