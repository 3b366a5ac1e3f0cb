/*
 * Receives a picked text size; TextSizeDialogHelper implements it to save and broadcast the value.
 */
package com.soltetec.plutostars.module.me.setting.font;

public interface TextSizeListener {
    void onTextSizeChanged(int textSize);
}
