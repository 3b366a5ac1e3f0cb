package com.nortevio.ngt.player;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/** Factory for {@link RtmpDataSource}. */
public final class RtmpDataSourceFactory implements DataSource.Factory {

  /**
   * May be null, in which case created sources get no transfer listener.
   */
  private final TransferListener transferListener;

  /**
   * Creates an {@link RtmpDataSourceFactory}.
   *
   * @see RtmpDataSource#RtmpDataSource()
   */
  public RtmpDataSourceFactory() {
    this(null);
  }

  /**
   * Creates an {@link RtmpDataSourceFactory}.
   *
   * @param listener An optional listener.
   * @see RtmpDataSource#RtmpDataSource(TransferListener)
   */
  public RtmpDataSourceFactory(TransferListener listener) {
    this.transferListener = listener;
  }

  @Override
  public DataSource createDataSource() {
    // Each call returns a new source, because every source holds its own RTMP connection.
    return new RtmpDataSource(transferListener);
  }

}
