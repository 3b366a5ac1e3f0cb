package com.soltetec.newstar.provider.dialog;

import android.content.Context;

/**
 * {@link SimpleDialog} under the names the quote screen uses: content, a confirm (right) and a
 * cancel (left) button.
 */
public class FinanceTipDialog extends SimpleDialog {

    private Integer confirmTextColor;

    public FinanceTipDialog(Context context) {
        super(context);
    }

    public void setContent(String content) {
        setContentText(content);
    }

    public void setConfirmText(String text) {
        setRightText(text);
    }

    public void setCancelText(String text) {
        setLeftText(text);
    }

    public void setConfirmTextColor(int color) {
        confirmTextColor = color;
    }

    @Override
    protected void renderRightButton() {
        super.renderRightButton();
        if (confirmTextColor != null && rightButton != null) {
            rightButton.setTextColor(confirmTextColor);
        }
    }
}
