/*
 * ExoPlayer data source that streams bytes from an RTMP URL through an RtmpClient. open creates
 * and opens a fresh client for the spec's URI and reports an unknown length, read pulls bytes from
 * that client, and close tears both down. read therefore works only between open and close,
 * because the client field is set in open and cleared in close. Transfer start, byte counts and
 * end are reported to the registered listeners around these steps.
 */
package com.nortevio.ngt.player;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;

import net.butterflytv.rtmp_client.RtmpClient;

/**
 * A {@link com.google.android.exoplayer2.upstream.DataSource} for RTMP.
 */
public final class RtmpDataSource extends BaseDataSource {

  static {
    // Runs once, when the class is loaded, and adds this module's name to the library's registered
    // modules.
    ExoPlayerLibraryInfo.registerModule("goog.exo.rtmp");
  }

  private Uri uri;

  private RtmpClient rtmpClient;


  public RtmpDataSource() {
    // Marks transfers as network traffic for the transfer listeners.
    super(/* isNetwork= */ true);
  }

  /**
   * @param transferListener An optional listener.
   * @deprecated Use the default constructor and add the transfer listener using
   *     {@link #addTransferListener(TransferListener)}.
   */
  @Deprecated
  public RtmpDataSource(TransferListener transferListener) {
    this();
    if (transferListener != null) {
      addTransferListener(transferListener);
    }
  }

  @Override
  public long open(DataSpec dataSpec) throws RtmpClient.RtmpIOException {
    transferInitializing(dataSpec);
    rtmpClient = new RtmpClient();
    rtmpClient.open(dataSpec.uri.toString(), /*isPublishMode=*/false);
    uri = dataSpec.uri;
    transferStarted(dataSpec);
    // The total length is not known in advance, so the caller must read until end of input.
    return C.LENGTH_UNSET;
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws IOException {
  	int bytesRead = rtmpClient.read(buffer,offset,readLength);
  	// The client's -1 is translated into ExoPlayer's end-of-input code, and no bytes are reported
  	// for it.
  	if (bytesRead == -1) {
      return C.RESULT_END_OF_INPUT;
    }
    bytesTransferred(bytesRead);
    return bytesRead;
  }

  @Override
  public Uri getUri() {
    return uri;
  }

  @Override
  public void close() {
    // A non-null uri marks a started transfer, so transferEnded fires once per open and a second
    // close does nothing.
    if (uri != null) {
      uri = null;
      transferEnded();
    }
    if (rtmpClient != null) {
      rtmpClient.close();
      rtmpClient = null;
    }
  }

}
