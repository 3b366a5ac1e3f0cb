/*
 * Phone-call prompt dialog: it shows a title and a phone number given at construction and offers
 * close and call buttons. The texts go into the views in show(), after the layout is bound in
 * onCreate. The call button opens the system dialer with the customer-service hotline from online
 * config and then dismisses the dialog.
 */
package com.soltetec.newstar.provider.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltetec.newstar.module.NBApplication;
import com.soltetec.newstar.support.util.OnlineConfigUtil;
import com.soltetec.plutostars.R;
import com.sina.ggt.skin.SkinManager;

/**
 * Description: 电话拨打交互弹出框
 */
public class PhoneDialog extends Dialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(com.soltetec.newstar.R.id.tv_phone_num)
    TextView tvPhoneNum;

    @BindView(R.id.iv_close)
    ImageView icClose;

    //标题
    private String title;

    //电话号码
    private String phoneNumber;

    /**
     * Uses the default dialog theme; title and phoneNumber are only stored here and applied in
     * show().
     */
    protected PhoneDialog(Context context, String title, String phoneNumber) {
        super(context);
        this.title = title;
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.soltetec.newstar.R.layout.dialog_phone);
        ButterKnife.bind(this);

        // The close icon comes from the skin manager, not from the layout.
        icClose.setImageDrawable(SkinManager.getInstance().getMipmap(com.soltetec.newstar.R.mipmap.ggt_icon_global_close));
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first showing, so the text views are bound before they
        // are set.
        super.show();

        tvTitle.setText(title);
        tvPhoneNum.setText(phoneNumber);
    }

    public Activity getHostActivity() {
        Context context = getContext();
        // The context must be an Activity or a ContextThemeWrapper whose base is an Activity;
        // anything else makes the cast throw.
        if (context instanceof ContextThemeWrapper) {
            return (Activity) (((ContextThemeWrapper) context).getBaseContext());
        }
        return (Activity) context;
    }

    @OnClick(com.soltetec.newstar.R.id.iv_call_phone)
    public void onCallPhoneClick() {
        if (getHostActivity() != null) {
            // ACTION_DIAL only fills in the dialer. The number it receives is the online-config
            // hotline, not the phoneNumber field shown in the dialog.
            getHostActivity().startActivity(new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + OnlineConfigUtil.getCustomerServiceHotline(NBApplication.getInstance()))));
        }
        // The dialog is dismissed whether or not a host activity was found.
        dismiss();
    }

    @OnClick(R.id.iv_close)
    public void onCloseDialog() {
        dismiss();
    }
}
