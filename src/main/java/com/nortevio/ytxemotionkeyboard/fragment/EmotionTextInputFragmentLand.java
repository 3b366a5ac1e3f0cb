/*
 * Landscape variant that inflates its own layout, which must still contain every id bindViews
 * looks up. While the keyboard shows, it reveals the submit button and switches the edit and outer
 * containers to the inputing backgrounds. Hiding restores the normal backgrounds, hides submit and
 * clears focus, without moving the icon view or showing sendLayout.
 */
package com.nortevio.ytxemotionkeyboard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.ytxemotionkeyboard.R;

public class EmotionTextInputFragmentLand extends EmotionTextInputFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emoji_keyboard_land, container, false);
        return view;
    }

    @Override
    protected void showSendLayout() {
        submitView.setVisibility(View.VISIBLE);
        directEditContainer.setBackgroundResource(R.drawable.bg_edit_inputing_landscape);
        containerLayout.setBackgroundResource(R.color.bg_edittext_color_landscape);
    }

    @Override
    protected void hideSendLayout() {
        submitView.setVisibility(View.GONE);
        directEditContainer.setBackgroundResource(R.drawable.bg_edit_normal_landscape);
        containerLayout.setBackgroundResource(R.color.bg_edittext_color_landscape_transparent);
        clearEditFocus();
    }
}
