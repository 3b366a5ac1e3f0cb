package com.nortevio.ngt.player;

import android.content.Context;

/**
 * The floating (picture-in-picture) player: its shape, whether it snaps to the screen's sides,
 * and what a tap on it opens.
 */
public final class PipManager {

    /**
     * Opens the full screen of what the floating player plays.
     */
    public interface PlayerOpener {
        void openPlayer(Context context, UriParam uriParam);
    }

    private static final PipManager INSTANCE = new PipManager();

    private float aspectRatio = 16f / 9f;
    private boolean snapEnabled = true;
    private PlayerOpener opener;

    private PipManager() {
    }

    public static PipManager getInstance() {
        return INSTANCE;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public boolean isSnapEnabled() {
        return snapEnabled;
    }

    public void setPlayerOpener(PlayerOpener opener) {
        this.opener = opener;
    }

    void openPlayer(Context context, UriParam uriParam) {
        if (opener != null) {
            opener.openPlayer(context, uriParam);
        }
    }
}
