/*
 * Lazily creates one shared factory through double-checked locking on a volatile field, and builds
 * emoji panel fragments that carry the requested map type as the "EMOTION_MAP_TYPE" argument.
 */
package com.nortevio.ytxemotionkeyboard.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 表情界面工厂
 */
public class EmotionComplateFactory {

    private static volatile EmotionComplateFactory instance = null;

    private EmotionComplateFactory() {
    }

    public static EmotionComplateFactory getInstance() {
        if (instance == null) {
            synchronized (EmotionComplateFactory.class) {
                if (instance == null) {
                    instance = new EmotionComplateFactory();
                }
            }
        }
        return instance;
    }

    public Fragment createFragment(int type) {
        Bundle args = new Bundle();
        args.putInt("EMOTION_MAP_TYPE", type);
        Fragment mFragment = EmojiBaseFragment.instantiate(EmotionComplateFragment.class, args);
        // The same Bundle is set again on the returned fragment, so the type argument is present
        // whatever instantiate did with it.
        mFragment.setArguments(args);
        return mFragment;
    }
}
