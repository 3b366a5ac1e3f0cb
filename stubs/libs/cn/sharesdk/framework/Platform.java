/*
 * Stand-in for ShareSDK (cn.sharesdk, MobTech), which no registry serves. A plain stand-in: sharing and WeChat login answer as a phone without the WeChat app would (WechatClientNotExistException): framework.Platform, a share/login target. Its actions report to the listener on the main
 * thread; a platform whose client app is missing reports the client's absence as an error.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final PlatformDb db = new PlatformDb();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    /** What a share sends: title, text, image, link and kind (SHARE_*). */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    /** true turns single sign-on (through the client app) off. */
    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    /** Whether the platform's client app is there to act through. */
    public abstract boolean isClientValid();

    /** The error a missing client gives. */
    protected abstract Throwable clientMissing();

    public void showUser(String account) {
        act(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        act(ACTION_SHARE);
    }

    private void act(final int action) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isClientValid()) {
                    target.onError(Platform.this, action, clientMissing());
                } else {
                    target.onCancel(Platform.this, action);
                }
            }
        });
    }
}
