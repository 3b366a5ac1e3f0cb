/*
 * Builds one input fragment variant through Builder and forwards calls to it; each forwarder does
 * nothing, or returns false, while no fragment has been chosen. The last variant method called on
 * the Builder wins, and restored replaces that choice only with an EmotionTextInputFragment.
 * condition is static, so a value set through any Builder is shared by every holder and read back
 * through getCondition.
 */
package com.nortevio.ytxemotionkeyboard.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.nortevio.ytxemotionkeyboard.listener.InputEventListener;

public class EmotionTextInputHolder {

    private EmotionTextInputFragment fragment;
    /**
     * Null until some Builder calls condition, after which every holder sees the latest value.
     */
    private static Boolean condition;

    private EmotionTextInputHolder() {
    }

    /**
     * Must run before the fragment's view is created, since onViewCreated hands the content view
     * to EmotionKeyboard.
     */
    public void setContentView(View contentView) {
        if (fragment == null) return;
        fragment.setContentView(contentView);
    }

    /**
     * Call before the fragment's view is created so its keyboard condition is registered.
     */
    public void setInputCallback(InputEventListener inputCallback) {
        if (fragment == null) return;
        fragment.setInputCallback(inputCallback);
    }

    public boolean isKeyboardShown() {
        if (fragment == null) return false;
        return fragment.isKeyboardShown();
    }

    public void resetAfterSend() {
        if (fragment == null) return;
        fragment.resetAfterSend();
    }

    public EmotionTextInputFragment getFragment() {
        return fragment;
    }

    public static Boolean getCondition() {
        return condition;
    }

    public static class Builder {
        EmotionTextInputHolder holder;
        public Builder() {
            holder = new EmotionTextInputHolder();
        }

        public Builder normal() {
            // Created with null arguments; a later variant call or restored replaces this
            // fragment.
            holder.fragment = (EmotionTextInputFragment) EmotionTextInputFragment.instantiate(
                    EmotionTextInputFragment.class, null);
            return this;
        }

        public Builder condition(Boolean cond) {
            EmotionTextInputHolder.condition = cond;
            return this;
        }

        public Builder land() {
            holder.fragment = (EmotionTextInputFragment) EmotionTextInputFragment.instantiate(
                    EmotionTextInputFragmentLand.class, null);
            return this;
        }

        public Builder comment() {
            holder.fragment = (EmotionTextInputFragment) EmotionTextInputFragment.instantiate(
                    EmotionTextInputFragmentComment.class, null);
            return this;
        }

        public Builder question() {
            holder.fragment = (EmotionTextInputFragment) EmotionTextInputFragment.instantiate(
                    EmotionTextInputFragmentQuestion.class, null);
            return this;
        }



        /**
         * Takes the input fragment that a fragment manager restored under its tag, if there is one,
         * in place of the new one, so the holder's calls reach the fragment on screen.
         */
        public Builder restored(Fragment restored) {
            // A null or unrelated restored fragment leaves the chosen variant in place.
            if (restored instanceof EmotionTextInputFragment) {
                holder.fragment = (EmotionTextInputFragment) restored;
            }
            return this;
        }

        /**
         * Returns the same holder each time; its fragment stays null if no variant method was
         * called.
         */
        public EmotionTextInputHolder build() {
            return holder;
        }
    }
}
