/*
 * Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves here; a plain stand-in (the player decodes nothing): source.MediaSourceEventListener (never called: nothing is loaded).
 */
package com.google.android.exoplayer2.source;

public interface MediaSourceEventListener {
}
