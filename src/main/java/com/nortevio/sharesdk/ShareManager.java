package com.nortevio.sharesdk;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Follows the share that is going on. A share leaves the app for the other app; the other app
 * does not always answer. When the screen comes back without an answer, the share is taken as
 * done. The activities report their pause and resume here.
 */
public final class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    private Platform platform;
    private PlatformActionListener listener;
    private boolean leftApp;

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /**
     * Wraps the listener of a share that starts now.
     */
    PlatformActionListener start(Platform platform, final PlatformActionListener listener) {
        this.platform = platform;
        this.listener = listener;
        this.leftApp = false;
        return new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> map) {
                if (finish(listener) && listener != null) {
                    listener.onComplete(p, action, map);
                }
            }

            @Override
            public void onError(Platform p, int action, Throwable throwable) {
                if (finish(listener) && listener != null) {
                    listener.onError(p, action, throwable);
                }
            }

            @Override
            public void onCancel(Platform p, int action) {
                if (finish(listener) && listener != null) {
                    listener.onCancel(p, action);
                }
            }
        };
    }

    /**
     * @return false when the share was already taken as done
     */
    private synchronized boolean finish(PlatformActionListener owner) {
        if (listener != owner || platform == null) {
            return false;
        }
        platform = null;
        listener = null;
        leftApp = false;
        return true;
    }

    public void onPause() {
        if (platform != null) {
            leftApp = true;
        }
    }

    public void onResume() {
        PlatformActionListener owner = listener;
        Platform shared = platform;
        if (shared != null && leftApp && finish(owner) && owner != null) {
            owner.onComplete(shared, Platform.ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
