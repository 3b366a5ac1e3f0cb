/*
 * Variant that turns on question mode, which gives the input its question hint.
 */
package com.nortevio.ytxemotionkeyboard.fragment;

public class EmotionTextInputFragmentQuestion extends EmotionTextInputFragment {

    @Override
    protected boolean isQuestionMode() {
        return true;
    }
}
