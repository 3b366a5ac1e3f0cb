/*
 * Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves here; a plain stand-in (the player decodes nothing): upstream.TransferListener, told how a data source's reading goes.
 */
package com.google.android.exoplayer2.upstream;

public interface TransferListener {

    void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork);

    void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork);

    void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred);

    void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork);
}
