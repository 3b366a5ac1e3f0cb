/*
 * Exposes CfdInfoDialog's setters under the names the quote screen uses. The leverage ratio goes
 * to the lever text, the enable flag to setCanEmpty and the empty rate to the cash text. Each
 * setter only forwards its argument.
 */
package com.soltetec.newstar.provider.dialog;

import android.content.Context;

/**
 * {@link CfdInfoDialog} under the names the quote screen uses.
 */
public class CfdDialog extends CfdInfoDialog {

    public CfdDialog(Context context) {
        super(context);
    }

    public void setLeverageRatio(String leverageRatio) {
        setLeverText(leverageRatio);
    }

    public void setEnableEmpty(boolean enableEmpty) {
        setCanEmpty(enableEmpty);
    }

    public void setEmptyRate(String emptyRate) {
        setCashText(emptyRate);
    }
}
