/*
 * Attaches PhoneDialog's title, phone number and close views to its fields and sends clicks on the
 * close and call views to their own handler methods. The clickable views are kept so that unbind()
 * can detach their listeners, null the fields and release the dialog.
 */
package com.soltetec.newstar.provider.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soltetec.plutostars.R;

public class PhoneDialog_ViewBinding implements Unbinder {
    private PhoneDialog target;

    private View closeClickView;
    private View callPhoneView;

    public PhoneDialog_ViewBinding(final PhoneDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPhoneNum = Utils.findRequiredViewAsType(source, com.soltetec.newstar.R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
        View view;
        // The close view is both a field and a click source; a missing id throws with the quoted
        // description.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'icClose' and method 'onCloseDialog'");
        target.icClose = Utils.castView(view, R.id.iv_close, "field 'icClose'", ImageView.class);
        closeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Each view calls its own no-argument handler, so the clicked view is not passed
                // along.
                target.onCloseDialog();
            }
        });
        // The call button is bound only for clicks and has no field.
        view = Utils.findRequiredView(source, com.soltetec.newstar.R.id.iv_call_phone, "method 'onCallPhoneClick'");
        callPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCallPhoneClick();
            }
        });
    }

    @Override
    public void unbind() {
        PhoneDialog target = this.target;
        // Calling unbind() twice throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvPhoneNum = null;
        target.icClose = null;

        // Listeners are removed before the references are dropped, so the views stop calling into
        // the dialog.
        closeClickView.setOnClickListener(null);
        closeClickView = null;
        callPhoneView.setOnClickListener(null);
        callPhoneView = null;

    }
}
