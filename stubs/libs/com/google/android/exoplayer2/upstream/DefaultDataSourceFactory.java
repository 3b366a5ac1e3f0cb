/*
 * Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves here; a plain stand-in (the player decodes nothing): upstream.DefaultDataSourceFactory: sources from the base factory, with the listener added.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final TransferListener listener;
    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, TransferListener listener, DataSource.Factory baseDataSourceFactory) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        DataSource dataSource = baseDataSourceFactory.createDataSource();
        if (listener != null) {
            dataSource.addTransferListener(listener);
        }
        return dataSource;
    }
}
