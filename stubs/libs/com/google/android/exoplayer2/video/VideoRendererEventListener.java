/*
 * Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves here. ExoPlayer is a media renderer, so this is a plain stand-in: the player keeps its state, position and listeners and decodes nothing: video.VideoRendererEventListener (a debug listener; nothing is decoded, so it is never called).
 */
package com.google.android.exoplayer2.video;

public interface VideoRendererEventListener {
}
