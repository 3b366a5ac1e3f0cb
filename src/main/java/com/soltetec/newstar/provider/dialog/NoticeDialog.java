package com.soltetec.newstar.provider.dialog;

import android.content.Context;

import com.soltetec.newstar.R;

/**
 * The notice on the quote title bar: what the stock's risk warning means, with one button.
 */
public class NoticeDialog extends SimpleDialog {

    public NoticeDialog(Context context) {
        super(context);
        setTitleText(context.getString(R.string.notice_dialog_title));
        setContentText(context.getString(R.string.notice_dialog_content));
        setLeftText("");
        setRightText(context.getString(R.string.notice_dialog_confirm));
    }
}
