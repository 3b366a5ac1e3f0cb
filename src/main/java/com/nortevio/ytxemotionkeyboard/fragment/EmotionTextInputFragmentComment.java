/*
 * Comment-mode variant that places icons at the bottom and wires the comment buttons; the keyboard
 * swaps the comment icon row with the send layout instead of moving the icon view.
 */
package com.nortevio.ytxemotionkeyboard.fragment;

import android.view.View;

public class EmotionTextInputFragmentComment extends EmotionTextInputFragment {

    @Override
    protected void showSendLayout() {
        sendLayout.setVisibility(View.VISIBLE);
        commentIconLayout.setVisibility(View.GONE);
    }

    @Override
    protected boolean isCommentMode() {
        return true;
    }

    @Override
    protected void hideSendLayout() {
        commentIconLayout.setVisibility(View.VISIBLE);
        sendLayout.setVisibility(View.GONE);
        clearEditFocus();
    }
}
