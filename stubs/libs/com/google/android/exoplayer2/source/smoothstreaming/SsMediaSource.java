/*
 * Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves here; a plain stand-in (the player decodes nothing): source.smoothstreaming.SsMediaSource; it keeps its arguments.
 */
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSource;

public final class SsMediaSource implements MediaSource {

    private final Uri manifestUri;
    private final SsChunkSource.Factory chunkSourceFactory;

    public SsMediaSource(Uri manifestUri, DataSource.Factory manifestDataSourceFactory,
                           SsChunkSource.Factory chunkSourceFactory, Handler eventHandler,
                           MediaSourceEventListener eventListener) {
        this.manifestUri = manifestUri;
        this.chunkSourceFactory = chunkSourceFactory;
    }
}
