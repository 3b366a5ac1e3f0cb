/*
 * Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves here; a plain stand-in (the player decodes nothing): upstream.DefaultBandwidthMeter, the bit rate of the network transfers it was told of.
 */
package com.google.android.exoplayer2.upstream;

import android.os.SystemClock;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {

    private int streamCount;
    private long startMs;
    private long bytes;
    private long totalBytes;
    private long totalMs;
    private long bitrateEstimate = NO_ESTIMATE;

    @Override
    public synchronized long getBitrateEstimate() {
        return bitrateEstimate;
    }

    @Override
    public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    @Override
    public synchronized void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        if (!isNetwork) {
            return;
        }
        if (streamCount++ == 0) {
            startMs = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public synchronized void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        if (isNetwork) {
            bytes += bytesTransferred;
        }
    }

    @Override
    public synchronized void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        if (!isNetwork || streamCount == 0) {
            return;
        }
        long nowMs = SystemClock.elapsedRealtime();
        totalMs += nowMs - startMs;
        totalBytes += bytes;
        if (totalMs > 0) {
            // The library derives its estimate from a sliding percentile of samples. This stub
            // gives the plain average over all network transfers ended so far: for example,
            // 1,000,000 bytes in 2000 ms gives 4,000,000 bits per second.
            bitrateEstimate = totalBytes * 8000 / totalMs;
        }
        bytes = 0;
        startMs = nowMs;
        streamCount--;
    }
}
