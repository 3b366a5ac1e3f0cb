/*
 * Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves here; a plain stand-in (the player decodes nothing): extractor.ExtractorsFactory.
 */
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
