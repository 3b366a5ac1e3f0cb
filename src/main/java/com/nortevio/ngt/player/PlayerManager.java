/*
 * Runs one lazily created ExoPlayer for one media URI at a time and relays its events to a
 * PlayerControlListener. setUriParam or setUrl stores the URI and raises needsPrepare.
 * startPlayback then builds the player, with adaptive track selection, optional DRM and the event
 * logger, and prepares a media source chosen by content type. The needsPrepare flag is shared by
 * URI changes, preparation and behind-live-window recovery. On a mobile network, with autoPlay on
 * and an Activity-hosted view, a confirmation dialog replaces playback until the user confirms.
 * release drops the view and the player, and the next startPlayback builds a new player.
 */
package com.nortevio.ngt.player;

import com.soltetec.plutostars.R;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.UUID;

public class PlayerManager implements YtxPlayerManager, Player.EventListener {
    /**
     * Passed to DefaultHttpDataSourceFactory as the HTTP user agent.
     */
    private String tag = "ExoPlayerDemo";
    private Context context;
    private YtxPlayerView playerView;
    /**
     * Created without a Looper argument, so it is bound to the thread that builds the manager;
     * media sources and DRM deliver their events to eventLogger through it.
     */
    private Handler mainHandler = new Handler();
    private Uri uri;
    private UriParam uriParam;

    private EventLogger eventLogger = new EventLogger();
    private MobileDataDialog networkTipDialog;
    /**
     * Shared by track selection and the chunk data source, so adaptive selection sees the measured
     * download speed.
     */
    private DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    private DataSource.Factory dataSourceFactory;

    private boolean autoPlay = true;
    /**
     * True after a new URI or a behind-live-window error; cleared once a source has been prepared.
     */
    private boolean needsPrepare;
    private boolean showErrorToast = false;
    private String errorMessage = "视屏加载出错";

    private PlayerControlListener stateListener;
    private SimpleExoPlayer player;


    public PlayerManager(Context context) {
        // The application context avoids holding an Activity; the dialog uses the view's context
        // instead.
        this.context = context.getApplicationContext();
        dataSourceFactory = buildDataSourceFactory(bandwidthMeter);
    }

    @Override
    public void onOrientationChanged(Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }

    public synchronized void setUriParam(UriParam uriParam) {
        // Only the uri string is compared, so a param with the same uri but a different key or DRM
        // fields is ignored and playback position is kept.
        if (this.uriParam != null && this.uriParam.uri.equals(uriParam.uri)) {
            Log.i("YtxPlayerManager", "----uri is same");
            return;
        }

        this.uriParam = uriParam;
        this.uri = Uri.parse(uriParam.uri);
        needsPrepare = true;
    }

    public synchronized void setUrl(String url) {
        setUriParam(UriParam.fromUri(url));
    }

    public void setPlayerView(YtxPlayerView playerView) {
        // Switching views releases the old one, which also drops a dialog tied to its Activity;
        // passing the same view only re-attaches it.
        if (this.playerView != playerView) {
            releaseView();
        }
        this.playerView = playerView;
        playerView.attachManager(this);

        // If no player exists yet, startPlayback attaches it later through this method.
        if (player != null) {
            playerView.setPlayer(player);
        }
    }

    public void setStateListener(PlayerControlListener listener) {
        this.stateListener = listener;
    }

    public void setErrorMessage(String message) {
        this.errorMessage = message;
    }

    public void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isPlaying() {
        // Buffering while getPlayWhenReady() is true counts as playing; idle and ended never do.
        return player != null && player.getPlayWhenReady() && player.getPlaybackState() != Player.STATE_IDLE && player.getPlaybackState() != Player.STATE_ENDED;
    }

    /**
     * 暂停
     */
    public void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * 播放
     */
    @Override
    public synchronized void play() {
        startPlayback(true);
    }

    /**
     * @param play 初始化后，true 则直接播放， false 准备好但不播放
     */
    public synchronized void startPlayback(boolean play) {
        // With no URI set there is nothing to prepare, so the call does nothing.
        if (uri == null) return;

        if (shouldShowNetworkTip()) {
            // On this path no player is created or prepared; playback waits for the dialog's
            // onConfirm.
            showNetworkTipDialog();
        } else {
            // The player is built once and reused across URIs, and REPEAT_MODE_ALL makes media
            // loop.
            if (player == null) {
                AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
                DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = buildDrmSessionManager();
                DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context, drmSessionManager, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
                player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector);
                player.setRepeatMode(Player.REPEAT_MODE_ALL);
                player.addListener(this);
                // eventLogger is registered once for each interface it implements, so each cast
                // picks one role.
                player.addListener((Player.EventListener) eventLogger);
                player.addAudioDebugListener((AudioRendererEventListener) eventLogger);
                player.addVideoDebugListener((VideoRendererEventListener) eventLogger);
                player.addMetadataOutput((MetadataOutput) eventLogger);
                if (playerView != null) {
                    // 3: fill resize mode
                    playerView.setResizeMode(3);
                    // Calling this with the same view skips the release and attaches the new
                    // player.
                    setPlayerView(playerView);
                }
            }

            // Also taken for a new player or after an error, both idle. prepare's reset flags
            // follow needsPrepare: a new URI starts from zero, while re-preparing an idle player
            // with the same URI keeps its position.
            if (needsPrepare || player.getPlaybackState() == Player.STATE_IDLE) {
                MediaSource mediaSource = buildMediaSource(uri, uriParam.key);
                // Set before prepare so playback starts as soon as the source is ready when play
                // is true.
                player.setPlayWhenReady(play);
                player.prepare(mediaSource, needsPrepare, needsPrepare);

                if (stateListener != null) {
                    stateListener.onPrepare();
                }
                needsPrepare = false;
            } else {
                // The source is already prepared, so only play or pause is toggled.
                player.setPlayWhenReady(play);
            }
        }
    }

    public void releaseView() {
        if (playerView != null) {
            playerView.detachManager();
            playerView.release();
            playerView = null;
            // The dialog was built on the old view's Activity, so it is dropped with the view.
            networkTipDialog = null;
        }

    }

    public void release() {
        releaseView();
        if (player != null) {
            player.removeListener(this);
            player.removeListener((Player.EventListener) eventLogger);
            player.release();
            // uri is kept, and a new player starts idle, so the next startPlayback prepares again.
            player = null;
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        if (stateListener != null) {
            // Called when the timeline changes; getDuration may be C.TIME_UNSET until the duration
            // is known.
            stateListener.onProgress(player == null ? 0 : player.getDuration());
        }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (stateListener != null) {
            stateListener.onLoadingChanged(isLoading);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (stateListener != null) {
            // onBuffering is true only in STATE_BUFFERING, while isPlaying still reports play
            // during buffering. At the end, onEnded follows onPause.
            stateListener.onBuffering(playbackState == Player.STATE_BUFFERING);

            if (isPlaying()) {
                stateListener.onPlay();
            } else {
                stateListener.onPause();
            }
            if (playbackState == Player.STATE_ENDED) {
                stateListener.onEnded();
            }
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        if (isBehindLiveWindowError(e)) {
            // A behind-live-window error marks the source for rebuild. If getPlayWhenReady() is true, playback
            // restarts at once and no error or toast is reported.
            needsPrepare = true;

            if (player.getPlayWhenReady()) {
                play();
                return;
            }
            // When paused, the source is only marked for rebuild; the error is reported and the
            // toast may show.
            if (stateListener != null) {
                stateListener.onError();
            }
        } else {
            if (stateListener != null) {
                stateListener.onError();
            }
        }

        // Reached for every error except a behind-live recovery that restarted playback.
        if (showErrorToast) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    /**
     * Returns null when uriParam.uuid is null, and also when the manager cannot be built. Failures
     * are only logged, so playback goes on without DRM. No manager is tried while Util.SDK_INT is below
     * 18.
     */
    private DrmSessionManager<FrameworkMediaCrypto> buildDrmSessionManager() {
        UUID drmSchemeUuid = uriParam.uuid;
        // The tag field serves as the license server URL, and uris holds key request properties as
        // name/value pairs.
        String drmLicenseUrl = uriParam.tag;
        String[] keyRequestPropertiesArray = uriParam.uris;

        DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
        if (null != drmSchemeUuid) {
            // The default message covers any failure not classified below; the message is only
            // logged.
            int errorStringId = R.string.error_drm_unknown;
            if (Util.SDK_INT < 18) {
                errorStringId = R.string.error_drm_not_supported;
            } else {
                try {
                    drmSessionManager =
                            createDrmSessionManager(drmSchemeUuid, drmLicenseUrl, keyRequestPropertiesArray);
                } catch (UnsupportedDrmException e) {
                    errorStringId =
                            e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                                    ? R.string.error_drm_unsupported_scheme
                                    : R.string.error_drm_unknown;
                }
            }
            if (drmSessionManager == null) {
                Log.d("YtxPlayerManager", context.getString(errorStringId));
                return null;
            }
        }
        return drmSessionManager;
    }

    private DrmSessionManager<FrameworkMediaCrypto> createDrmSessionManager(
            UUID uuid, String licenseUrl, String[] keyRequestPropertiesArray) throws UnsupportedDrmException {

        // License requests use an HTTP factory with no bandwidth meter, so they do not affect
        // track selection.
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUrl, buildHttpDataSourceFactory(null));
        if (keyRequestPropertiesArray != null) {
            // Pairs are read two at a time and the loop stops before a lone last element:
            // ["A","1","B"] sets only A=1.
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
            }
        }


        // The null argument means no optional key request parameters; DRM events go to eventLogger
        // on mainHandler.
        return new DefaultDrmSessionManager<FrameworkMediaCrypto>(uuid,
                FrameworkMediaDrm.newInstance(uuid),
                drmCallback,
                null,
                mainHandler, eventLogger);
    }

    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        // A non-empty key overrides the URI: key "m3u8" becomes ".m3u8" and is inferred as HLS
        // whatever the URI path says.
        int type = TextUtils.isEmpty(overrideExtension)
                ? Util.inferContentType(uri)
                : Util.inferContentType("." + overrideExtension);
        switch (type) {
            case C.TYPE_SS:
                return buildSsMediaSource();
            case C.TYPE_DASH:
                return buildDashMediaSource();
            case C.TYPE_HLS:
                return buildHlsMediaSource();
            case C.TYPE_OTHER:
                // rtmp URIs infer as TYPE_OTHER, so the scheme check sends them to the RTMP data
                // source instead of the default extractor path.
                if ("rtmp".equalsIgnoreCase(uri.getScheme())) {
                    return buildRtmpMediaSource();
                }
                return buildExtractorMediaSource();
            default:
                // The exception leaves startPlayback uncaught, after the player has been created.
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    private DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // DefaultDataSourceFactory reads local file, asset and content URIs itself and hands
        // http(s) URIs to the HTTP factory.
        return new DefaultDataSourceFactory(context, bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter));
    }

    private HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(tag, bandwidthMeter);
    }

    private ExtractorMediaSource buildRtmpMediaSource() {
        return new ExtractorMediaSource(uri, new RtmpDataSourceFactory(bandwidthMeter),
                new DefaultExtractorsFactory(), mainHandler, eventLogger);
    }

    private SsMediaSource buildSsMediaSource() {
        // Manifests load through a factory with no meter, while segments use the metered
        // dataSourceFactory, so only segment downloads feed bandwidth estimates.
        return new SsMediaSource(uri, buildDataSourceFactory(null),
                new DefaultSsChunkSource.Factory(dataSourceFactory), mainHandler, eventLogger);
    }

    private HlsMediaSource buildHlsMediaSource() {
        return new HlsMediaSource(uri, dataSourceFactory, mainHandler, eventLogger);
    }

    private DashMediaSource buildDashMediaSource() {
        // Same split as smooth streaming: the manifest is unmetered and chunks are metered.
        return new DashMediaSource(uri, buildDataSourceFactory(null),
                new DefaultDashChunkSource.Factory(dataSourceFactory), mainHandler, eventLogger);
    }

    private ExtractorMediaSource buildExtractorMediaSource() {
        return new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(),
                mainHandler, eventLogger);
    }

    public void seekTo(long time) {
        if (player != null) {
            // Seeks within the current window; time is in milliseconds.
            player.seekTo(player.getCurrentWindowIndex(), time);
        }
    }

    public long getCurrentPosition() {
        // Reports 0 when no player exists, such as before the first play or after release.
        return player != null ? player.getCurrentPosition() : 0;
    }

    private static boolean isBehindLiveWindowError(ExoPlaybackException e) {
        // Only source errors can wrap a BehindLiveWindowException.
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        // Walks the whole cause chain, so a wrapped BehindLiveWindowException is still found.
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }


    private void showNetworkTipDialog() {
        // The dialog is built once per view, and only when the view sits in an Activity.
        if (networkTipDialog == null) {
            Context context = playerView.getContext();
            if (context instanceof Activity) {
                networkTipDialog = new MobileDataDialog(context);
                networkTipDialog.setListener(new MobileDataDialog.MobileDataDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Turning autoPlay off makes shouldShowNetworkTip false, so the nested
                        // play() starts playback instead of showing the dialog again.
                        setAutoPlay(false);
                        play();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling only pauses; nothing is prepared if no player exists.
                        pausePlayer();
                    }
                });
            }
        }

        if (networkTipDialog != null) {
            networkTipDialog.show();
        }
    }

    private boolean shouldShowNetworkTip() {
        // All four must hold; a non-Activity view context skips the dialog and plays at once even
        // on mobile data.
        return autoPlay && playerView != null && ContextUtils.isMobileNetwork(context)
                && playerView.getContext() instanceof Activity;
    }


}
