/*
 * Process-wide singleton that owns one ExoPlayer and binds it to one YtxPlayerView at a time,
 * identified by an integer player id. A caller sets a URI, which only marks the source for the
 * next prepare, attaches a view, then calls play or preparePlayer. preparePlayer lazily builds the
 * player, picks a media source type from the URI or its key extension, and prepares it. Player
 * events are forwarded to a PlayerControlListener, and a mobile-data dialog can intercept playback
 * first. attachView and release both drop the current player, so the next play builds a fresh one.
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

public class YtxPlayerManager2 implements PlaybackController.PlaybackControllerListener, YtxPlayerManager, Player.EventListener {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile YtxPlayerManager2 instance;
    private YtxPlayerView playerView;
    private PlayerControlListener controlListener;
    private SimpleExoPlayer player;
    private String userAgent = "ExoPlayerDemo";
    /**
     * Holds the application context, so the singleton never keeps an Activity alive.
     */
    private Context context;
    /**
     * Bound to the looper of the thread that first creates the singleton; media source and DRM
     * events are delivered there.
     */
    private Handler handler = new Handler();
    private EventLogger eventListener = new EventLogger();
    /**
     * One meter feeds track selection, the HTTP sources and the RTMP source, so all of them share
     * one bandwidth estimate.
     */
    private DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    private DataSource.Factory dataSourceFactory;
    /**
     * Set when the URI changes or after a behind-live-window error; preparePlayer then builds a
     * new media source even when the player is not idle.
     */
    private boolean needsPrepare;
    private Uri uri;
    private UriParam uriParam;

    /**
     * -1 means no view owns the manager; release resets it to -1.
     */
    private int playerId = -1;
    /**
     * Cleared when the user confirms the mobile-data dialog, so the dialog is not shown again
     * after that.
     */
    private boolean dialogEnabled = true;
    private MobileDataDialog mobileDataDialog;
    /**
     * onError shows a toast only when this is true.
     */
    private boolean showErrorToast = false;
    private String errorMessage = "视屏加载出错";

    private YtxPlayerManager2(Context context) {
        this.context = context.getApplicationContext();
        dataSourceFactory = createDataSourceFactory(bandwidthMeter);
    }

    public static YtxPlayerManager2 getInstance(Context context) {
        // Double-checked locking; only the context of the first caller is used, and later contexts
        // are ignored.
        if (instance == null) {
            synchronized (YtxPlayerManager2.class) {
                if (instance == null) {
                    instance = new YtxPlayerManager2(context);
                }
            }
        }
        return instance;
    }

    /**
     * keyRequestPropertiesArray is a flat list of name, value pairs. The loop stops before the
     * last index, so with length 5 only pairs (0,1) and (2,3) are applied and index 4 is skipped.
     */
    private DrmSessionManager<FrameworkMediaCrypto> createDrmSessionManager(UUID uuid,
                                                                            String licenseUrl, String[] keyRequestPropertiesArray) throws UnsupportedDrmException {

        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUrl,
                createHttpDataSourceFactory(null));
        if (keyRequestPropertiesArray != null) {
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
            }
        }
        return new DefaultDrmSessionManager<>(uuid, FrameworkMediaDrm.newInstance(uuid), drmCallback, null,
                handler, eventListener);

    }

    private MediaSource createMediaSource(Uri uri, String keyExtension) {
        // With a key extension, the type is inferred from a made-up file name, e.g. key "m3u8"
        // gives ".m3u8" and so HLS; otherwise it is inferred from the URI itself.
        int type = TextUtils.isEmpty(keyExtension) ? Util.inferContentType(uri) : Util.inferContentType("." + keyExtension);
        switch (type) {
            case C.TYPE_SS:
                return createSsMediaSource();
            case C.TYPE_DASH:
                return createDashMediaSource();
            case C.TYPE_HLS:
                return createHlsMediaSource();
            case C.TYPE_OTHER:
                // RTMP URLs carry no recognised extension and land in TYPE_OTHER, so the scheme
                // routes them to the RTMP source; every other TYPE_OTHER URI is played as a
                // progressive file.
                if ("rtmp".equalsIgnoreCase(uri.getScheme())) {
                    return createRtmpMediaSource();
                }
                return createProgressiveMediaSource();
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    private DataSource.Factory createDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // Non-HTTP schemes are handled by DefaultDataSourceFactory, and HTTP(S) is delegated to
        // the HTTP factory built with the same meter.
        return new DefaultDataSourceFactory(context, bandwidthMeter, createHttpDataSourceFactory(bandwidthMeter));
    }

    private void openInActivity(Activity activity) {
        if (playerView != null) {
            // The previously bound view is released before the Activity is registered with
            // PlaybackController together with the current player and id.
            playerView.release();
        }
        PlaybackController.getInstance().registerActivity(activity, getPlayer(), playerId);
        PlaybackController.getInstance().registerListener(this);
    }

    private HttpDataSource.Factory createHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    /**
     * Walks the whole cause chain of a source error, because BehindLiveWindowException can be
     * wrapped in other exceptions.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException error) {
        if (error.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = error.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    private void showMobileDataDialog() {
        // The dialog is created lazily and only for an Activity context. Confirm disables further
        // dialogs and retries play; cancel pauses.
        if (mobileDataDialog == null) {
            Context context = playerView.getContext();
            if (context instanceof Activity) {
                mobileDataDialog = new MobileDataDialog(context);
                mobileDataDialog.setListener(new MobileDataDialog.MobileDataDialogListener() {
                    @Override
                    public void onConfirm() {
                        setDialogEnabled(false);
                        play();
                    }

                    @Override
                    public void onCancel() {
                        pausePlayback();
                    }
                });
            }
        }
        if (mobileDataDialog != null) {
            mobileDataDialog.show();
        }
    }

    private boolean shouldShowMobileDataDialog() {
        if (!dialogEnabled) return false;
        // All four checks must pass: dialogs enabled, a view attached, a mobile network, and a
        // view that lives in an Activity, which a dialog needs.
        if (playerView == null) return false;
        if (!ContextUtils.isMobileNetwork(this.context)) return false;
        Context context = playerView.getContext();
        return context instanceof Activity;
    }

    private DrmSessionManager<FrameworkMediaCrypto> buildDrmSessionManager() {
        DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
        // DRM settings are read from UriParam: uuid selects the scheme, tag is the license URL and
        // uris holds the key request pairs. Without a uuid the method returns null.
        UUID uuid = uriParam.uuid;
        if (uuid != null) {
            String drmLicenseUrl = uriParam.tag;
            String[] drmKeyRequestProperties = uriParam.uris;
            int errorStringId = R.string.error_drm_unknown;
            // Below API 18 no DRM manager is built, and only the not-supported message is logged.
            if (Util.SDK_INT < 18) {
                errorStringId = R.string.error_drm_not_supported;
            } else {
                try {
                    drmSessionManager = createDrmSessionManager(uuid, drmLicenseUrl, drmKeyRequestProperties);
                } catch (UnsupportedDrmException e) {
                    errorStringId = e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                            ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown;
                }
            }
            // A failed setup is only logged; the player is then built without DRM.
            if (drmSessionManager == null) {
                Log.d("YtxPlayerManager", context.getString(errorStringId));
            }
        }
        return drmSessionManager;
    }

    private ExtractorMediaSource createRtmpMediaSource() {
        // The bandwidth meter is passed as the RTMP transfer listener, so RTMP bytes feed the same
        // bandwidth estimate.
        return new ExtractorMediaSource(uri, new RtmpDataSourceFactory(bandwidthMeter),
                new DefaultExtractorsFactory(), handler, eventListener);
    }

    private SsMediaSource createSsMediaSource() {
        // The manifest is loaded through a source without the meter, and chunks through the shared
        // metered factory, so only chunk downloads are counted in the estimate.
        return new SsMediaSource(uri, createDataSourceFactory(null),
                new DefaultSsChunkSource.Factory(dataSourceFactory), handler, eventListener);
    }

    private HlsMediaSource createHlsMediaSource() {
        return new HlsMediaSource(uri, dataSourceFactory, handler, eventListener);
    }

    private DashMediaSource createDashMediaSource() {
        return new DashMediaSource(uri, createDataSourceFactory(null),
                new DefaultDashChunkSource.Factory(dataSourceFactory), handler, eventListener);
    }

    private ExtractorMediaSource createProgressiveMediaSource() {
        return new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(),
                handler, eventListener);
    }

    /**
     * 设置资源路径，资源在下次播放时加载。
     */
    public synchronized void setUriParam(UriParam uriParam) {
        // Only the uri string is compared; a same-URI call keeps the current source and player
        // state, even if other UriParam fields differ.
        if (this.uriParam != null && this.uriParam.uri.equals(uriParam.uri)) {
            Log.i("YtxPlayerManager", "----uri is same");
            return;
        }
        this.uriParam = uriParam;
        this.uri = Uri.parse(uriParam.uri);
        // Nothing is loaded here; the next preparePlayer builds the new media source.
        this.needsPrepare = true;
    }

    public void attachView(YtxPlayerView ytxPlayerView, int playerId) {
        // Re-attaching the same view with the same id is a no-op and keeps playback running.
        if (this.playerId == playerId && this.playerView == ytxPlayerView) {
            return;
        }
        this.playerId = playerId;
        // The old view is detached and released before the new one is stored.
        detachView();
        this.playerView = ytxPlayerView;
        ytxPlayerView.attachManager(this);
        // The player is dropped so the next preparePlayer builds a new one bound to the new view;
        // a new player starts idle, which forces a prepare.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void attachPlayer() {
        // Hands the current player, which may be null, to the attached view.
        if (playerView != null) {
            playerView.setPlayer(player);
        }
    }

    private void onError() {
        if (controlListener != null) {
            controlListener.onError();
        }
        if (showErrorToast) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        if (controlListener != null) {
            // onProgress is given the duration, not the position; the player reports C.TIME_UNSET
            // while the duration is unknown.
            controlListener.onProgress((player == null) ? 0 : player.getDuration());
        }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (controlListener != null) {
            controlListener.onLoadingChanged(isLoading);
        }
    }

    /**
     * @param playbackState could be one of
     *                      {@link Player#STATE_IDLE},
     *                      {@link Player#STATE_BUFFERING},
     *                      {@link Player#STATE_READY}
     *                      {@link Player#STATE_ENDED}
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (controlListener != null) {
            // Buffering is reported first, then play or pause from isPlaying; the idle and ended
            // states are therefore also reported as a pause before onEnded.
            controlListener.onBuffering(playbackState == SimpleExoPlayer.STATE_BUFFERING);
            if (isPlaying()) {
                controlListener.onPlay();
            } else {
                controlListener.onPause();
            }
            if (playbackState == SimpleExoPlayer.STATE_ENDED) {
                controlListener.onEnded();
            }
        }
    }


    @Override
    public void onActivityChanged(Activity activity, int state) {
        // Only state 0 is handled; every other state is ignored.
        if (state == 0) {
            openInActivity(activity);
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // The player exists here because it raised the error.
        if (isBehindLiveWindow(e)) {
            // Re-initialize player at the live edge.
            this.needsPrepare = true;
            // The source is rebuilt on the next prepare. Playback is retried automatically only if
            // it was meant to play; otherwise the error is reported.
            if (player.getPlayWhenReady()) {
                play();
            } else {
                onError();
            }
        } else {
            onError();
        }
    }

    /**
     * 外部设置资源路径。
     */
    public synchronized void setUri(String uri) {
        // Goes through setUriParam, so the same URI string is ignored in the same way.
        setUriParam(UriParam.fromUri(uri));
    }

    @Override
    public synchronized void play() {
        // Always asks to play once prepared.
        preparePlayer(true);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    public void setControlListener(PlayerControlListener listener) {
        this.controlListener = listener;
    }

    public void setDialogEnabled(boolean enabled) {
        this.dialogEnabled = enabled;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void releaseIfMatch(int playerId) {
        // Only the view that currently owns the manager can release it, so a stale view cannot
        // tear down a newer view's playback.
        if(this.playerId != playerId){
            return;
        }
        release();
    }

    /**
     * 这个调用需要多线程同步
     */
    public synchronized void preparePlayer(boolean playWhenReady) {
        // Nothing happens until a URI has been set.
        if (uriParam == null) {
            return;
        }
        // The dialog replaces playback; its confirm button calls play again after disabling the
        // dialog.
        if (shouldShowMobileDataDialog()) {
            showMobileDataDialog();
            return;
        }
        // The DRM manager is built from the current UriParam at this point, so it stays fixed
        // until the player is dropped by attachView or release.
        if (player == null) {
            AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context, buildDrmSessionManager(),
                    DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
            player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector);
            player.addListener(this);
            // These casts rely on EventLogger implementing each listener interface; a missing one
            // throws ClassCastException when the player is built.
            player.addListener((Player.EventListener) eventListener);
            player.addAudioDebugListener((AudioRendererEventListener) eventListener);
            player.addVideoDebugListener((VideoRendererEventListener) eventListener);
            player.addMetadataOutput((MetadataOutput) eventListener);
            if (playerView != null) {
                playerView.setPlayer(player);
                playerView.setGestureEnable(false);
            }
        }
        // A freshly built player is idle, so the first play always prepares even when needsPrepare
        // is false.
        boolean isIdle = player.getPlaybackState() == SimpleExoPlayer.STATE_IDLE;
        if (needsPrepare || isIdle) {
            needsPrepare = false;
            MediaSource mediaSource = createMediaSource(uri, uriParam.key);
            player.setPlayWhenReady(playWhenReady);
            player.prepare(mediaSource);
            if (controlListener != null) {
                controlListener.onPrepare();
            }
        } else if (player.getPlaybackState() == SimpleExoPlayer.STATE_ENDED) {
            player.seekTo(0L);
            if (playerView != null) {
                playerView.showController(true);
            }
            player.setPlayWhenReady(playWhenReady);
        } else {
            // Otherwise only playWhenReady changes, which resumes or pauses without reloading.
            player.setPlayWhenReady(playWhenReady);
        }
    }

    public void detachView() {
        if (playerView != null) {
            playerView.detachManager();
            playerView.release();
            playerView = null;
            // The dialog belongs to the old view's Activity, so it is dropped and built again for
            // the next view.
            mobileDataDialog = null;
        }
    }

    /**
     * Buffering counts as playing because only the idle and ended states are excluded.
     */
    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady() && player.getPlaybackState() != Player.STATE_IDLE &&
                player.getPlaybackState() != Player.STATE_ENDED;
    }

    public void pausePlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void release() {
        // Clearing uriParam makes preparePlayer do nothing until a URI is set, and lets the same
        // URI be set again.
        playerId = -1;
        uriParam = null;
        detachView();
        if (player != null) {
            player.removeListener(this);
            player.removeListener((Player.EventListener) eventListener);
            player.release();
            player = null;
        }
    }
}
