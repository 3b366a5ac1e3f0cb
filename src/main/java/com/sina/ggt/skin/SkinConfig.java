package com.sina.ggt.skin;

import android.content.Context;

import com.sina.ggt.skin.util.SkinUtil;

import java.io.File;

public class SkinConfig {

    /**
     * The folder that holds the copied skin packages.
     */
    public static File getSkinCacheDir(Context context) {
        return SkinUtil.getSkinCacheDir(context);
    }
}
