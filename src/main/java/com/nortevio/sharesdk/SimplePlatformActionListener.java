/*
 * Implements every share callback by writing one log line under the "Share" tag, naming the
 * platform, or null when there is none; subclasses override the callbacks whose results the screen
 * shows.
 */
package com.nortevio.sharesdk;

import com.nortevio.logutil.LogUtil2;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * A share listener that only logs; override what the screen wants to show.
 */
public class SimplePlatformActionListener implements PlatformActionListener {

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        LogUtil2.d("Share", "complete: " + (platform != null ? platform.getName() : null));
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Errors log at error level with the throwable's text appended, while complete and cancel
        // log at debug.
        LogUtil2.error("Share", "error: " + (platform != null ? platform.getName() : null) + " " + throwable);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        LogUtil2.d("Share", "cancel: " + (platform != null ? platform.getName() : null));
    }
}
