/*
 * Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves here; a plain stand-in (the player decodes nothing): drm.MediaDrmCallback.
 */
package com.google.android.exoplayer2.drm;

public interface MediaDrmCallback {
}
