/*
 * Plays one audio stream at a time through MediaPlayer and reports each stage to a PlayerCallback.
 * AudioPlayer is the front end: each play releases the previous AudioPlayerTask and builds a new
 * one. The task's load creates the MediaPlayer, stores the URL as a REMOTE source and runs the
 * AsyncTask, so setDataSource and prepareAsync happen on a worker thread. The task then moves
 * through PlayerState under a one-permit semaphore: onPrepared starts playback or waits in
 * PREPARED; pause, resume, stop and onCompletion switch among PLAYING, PAUSED and STOP; onError
 * and release drop back to IDLE. Once the source is prepared, a Timer samples duration and
 * position every second, and a main-looper Handler forwards them to onProgress.
 */
package com.soltetec.newstar.module.course.voice.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

public class AudioPlayer {
    /**
     * Last URL passed to play; it is stored even when play returns early because the context is
     * null.
     */
    private String dataSource = "";
    /**
     * Copied into each new task when play builds it, so a change takes effect only from the next
     * play.
     */
    private boolean autoPlay;
    private PlayerCallback listener;
    private Context context;
    private AudioPlayerTask playerTask;

    public AudioPlayer(Context context, PlayerCallback callback) {
        this.context = context;
        this.playerTask = null;
        this.listener = callback;
        this.autoPlay = false;
    }

    /**
     * Releases any previous task before building the next one, so an AudioPlayer holds at most one
     * live MediaPlayer.
     */
    public void play(String dataSource) {
        this.dataSource = dataSource;
        if (this.context == null) {
            return;
        }
        if (this.playerTask != null) {
            this.playerTask.release();
        }
        // A fresh task for each source: load calls execute, and an AsyncTask can be executed only
        // once.
        playerTask = new AudioPlayerTask(context, this);
        playerTask.setAutoPlay(this.autoPlay);
        playerTask.load(dataSource);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }


    /**
     * Forwards to togglePlayback. It starts playback from PREPARED, PAUSED or STOP and pauses when
     * already PLAYING.
     */
    public void resume() {
        if (this.playerTask != null) {
            this.playerTask.togglePlayback();
        }
    }

    public void stop() {
        if (this.playerTask != null) {
            this.playerTask.stopPlayback();
        }
    }

    public void pause() {
        if (this.playerTask != null) {
            // Clearing autoPlay first means that a pause while the source is still preparing makes
            // onPrepared stop at PREPARED instead of starting playback.
            this.playerTask.autoPlay = false;
            this.playerTask.pause();
        }
    }

    public void release() {
        if (this.playerTask != null) {
            this.playerTask.release();
            // With the task dropped, later pause, resume and stop calls do nothing until the next
            // play.
            this.playerTask = null;
        }
    }

    /**
     * Selects which setDataSource overload prepareInBackground uses; load stores only REMOTE.
     */
    public enum DataSourceType {
        RAW,
        LOCAL,
        REMOTE,
        PROVIDER
    }

    /**
     * The first argument of onError is 1 for setup or source failures, 2 for failures inside
     * onPrepared, and 3 for errors reported by MediaPlayer.
     */
    public interface PlayerCallback {
        void onCompletion();

        void onPause();

        void onPrepared(int duration, String json);

        void onProgress(int duration, int position);

        void onError(int which, String info);

        void onBufferingUpdate(int percent);

        void onStart();
    }

    static class AudioPlayerTask extends AsyncTask<Void, Void, Void>
            implements MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnPreparedListener {
        /**
         * One-permit semaphore guarding state and mediaPlayer across the caller's thread, the
         * worker thread and the MediaPlayer callbacks. It is not reentrant, so a method holding it
         * must not call another task method that acquires it.
         */
        private final Semaphore lock;
        private MediaPlayer mediaPlayer;
        private Context context;
        private boolean autoPlay;
        /**
         * duration and position are written by the progress timer thread and read by
         * ProgressHandler on the main thread.
         */
        private int duration;
        private int position;
        private Timer progressTimer;
        private TimerTask progressTask;
        private ProgressHandler handler;
        /**
         * Current stage of mediaPlayer. The control methods check it before touching the player,
         * since MediaPlayer rejects calls made in the wrong stage.
         */
        private PlayerState state;
        /**
         * Holds the dataType and dataValue entries written by load and read by
         * prepareInBackground; release clears it.
         */
        private HashMap<String, Object> dataParams;
        private AudioPlayer player;

        public AudioPlayerTask(Context context, AudioPlayer player) {
            this.lock = new Semaphore(1);
            this.state = PlayerState.IDLE;
            this.dataParams = null;
            this.context = context;
            this.player = player;
            this.autoPlay = false;
            this.handler = new ProgressHandler(Looper.getMainLooper(), this);
        }

        private void acquireLock() {
            this.lock.acquireUninterruptibly();
        }

        private void releaseLock() {
            this.lock.release();
        }

        /**
         * Runs on the AsyncTask worker thread. It acts only when load has just put the task in
         * INIT or RESET; in any other state it releases the lock and returns.
         */
        protected Void prepareInBackground(Void... params) {

            acquireLock();

            if (this.state == PlayerState.INIT ||
                    this.state == PlayerState.RESET) {
                if (this.player == null) {
                    this.state = PlayerState.IDLE;
                    releaseLock();
                    return null;
                }

                if (this.context == null) {
                    this.state = PlayerState.IDLE;
                    if (this.player.listener != null) {
                        this.player.listener.onError(1, "AudioPlayerAsyncTask -> Context == null");
                    }
                    releaseLock();
                    return null;
                }

                if (this.mediaPlayer == null) {
                    this.state = PlayerState.IDLE;
                    if (this.player.listener != null) {
                        this.player.listener.onError(1, "AudioPlayerAsyncTask -> MediaPlayer == null");
                    }
                    releaseLock();
                    return null;
                }

                // A missing entry, or a dataType that is not a DataSourceType, leaves dataType
                // null, which falls through to the unsupported-format error below.
                DataSourceType dataType = null;
                Object dataValue = null;
                if (this.dataParams != null) {
                    if (this.dataParams.containsKey("dataType") &&
                            this.dataParams.containsKey("dataValue")) {
                        if (this.dataParams.get("dataType") != null &&
                                this.dataParams.get("dataType") instanceof DataSourceType) {
                            dataType = (DataSourceType) this.dataParams.get("dataType");
                        }
                        dataValue = this.dataParams.get("dataValue");
                    }
                }

                boolean dataSourceFlag = false;
                if (dataType != null) {
                    if (DataSourceType.RAW == dataType) {
                        try {
                            // A value of the wrong type throws here and the exception is
                            // swallowed, which leaves dataSourceFlag false and reports the format
                            // error.
                            int rawId = (Integer) dataValue;
                            AssetFileDescriptor afd = this.context.getResources().openRawResourceFd(rawId);
                            if (afd != null) {
                                this.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                afd.close();
                            }
                            dataSourceFlag = true;
                        } catch (Exception ignored) {
                        }
                    } else if (DataSourceType.LOCAL == dataType) {
                        try {
                            String filePath = (String) dataValue;
                            this.mediaPlayer.setDataSource(filePath);
                            dataSourceFlag = true;
                        } catch (Exception ignored) {
                        }
                    } else if (DataSourceType.REMOTE == dataType) {
                        try {
                            String streamUrl = (String) dataValue;
                            this.mediaPlayer.setDataSource(this.context, Uri.parse(streamUrl));
                            dataSourceFlag = true;
                        } catch (Exception ignored) {
                        }
                    } else if (DataSourceType.PROVIDER == dataType) {
                        try {
                            Uri uri = (Uri) dataValue;
                            this.mediaPlayer.setDataSource(this.context, uri);
                            dataSourceFlag = true;
                        } catch (Exception ignored) {
                        }
                    }
                }

                if (dataSourceFlag) {
                    try {
                        // prepareAsync returns at once and the result arrives later in onPrepared
                        // or onError, so the state here is only PREPARING.
                        this.mediaPlayer.prepareAsync();
                        this.state = PlayerState.PREPARING;
                    } catch (Exception e) {
                        this.state = PlayerState.IDLE;
                        if (this.player.listener != null) {
                            this.player.listener.onError(1, "AudioPlayerAsyncTask异步准备音频文件失败!");
                        }
                    }
                } else {
                    this.state = PlayerState.IDLE;
                    if (this.player.listener != null) {
                        this.player.listener.onError(1, "AudioPlayerAsyncTask播放的文件格式输入有误, 不是当前支持的格式!");
                    }
                }

            }

            releaseLock();

            return null;
        }

        /**
         * The listener hears onPause before the lock is taken and in any state, but only PLAYING
         * actually pauses the player.
         */
        public void pause() {
            if (this.player != null) {
                if (this.player.listener != null) {
                    this.player.listener.onPause();
                }
            }

            acquireLock();

            if (this.state != null && this.state == PlayerState.PLAYING) {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.pause();
                    this.state = PlayerState.PAUSED;
                }
            }

            releaseLock();
        }

        /**
         * Holds the lock only while it sets up mediaPlayer and the source. It releases the lock
         * before execute so that prepareInBackground on the worker thread can acquire it.
         */
        public void load(String dataSource) {
            acquireLock();

            if (this.context != null) {
                if (this.mediaPlayer != null) {
                    // stop and reset take an existing player back to MediaPlayer's idle stage,
                    // which is the stage that accepts a new data source.
                    this.mediaPlayer.stop();
                    this.mediaPlayer.reset();
                    this.state = PlayerState.RESET;
                } else {
                    this.mediaPlayer = new MediaPlayer();
                    // The task itself is registered as every listener, so all MediaPlayer
                    // callbacks land in this class.
                    this.mediaPlayer.setOnPreparedListener(this);
                    this.mediaPlayer.setOnBufferingUpdateListener(this);
                    this.mediaPlayer.setOnCompletionListener(this);
                    this.mediaPlayer.setOnErrorListener(this);
                    this.state = PlayerState.INIT;
                }

                this.dataParams = new HashMap<String, Object>();
                this.dataParams.put("dataType", DataSourceType.REMOTE);
                this.dataParams.put("dataValue", dataSource);

                releaseLock();

                this.execute();
            } else {
                // Without a context nothing is loaded and no worker runs; release clears the
                // context, so a released task stays inert.
                releaseLock();
            }

        }

        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }


        public void togglePlayback() {
            acquireLock();

            // In PREPARED, PAUSED and STOP the player is ready to start. STOP was reached by a
            // pause and seekTo(0), so playback restarts from the beginning.
            if (this.state != null &&
                    (this.state == PlayerState.PREPARED || this.state == PlayerState.PAUSED || this.state == PlayerState.STOP)) {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.start();
                    this.state = PlayerState.PLAYING;
                }

                if (this.player != null) {
                    if (this.player.listener != null) {
                        this.player.listener.onStart();
                    }
                }
            } else if (this.state != null && this.state == PlayerState.PLAYING) {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.pause();
                    this.state = PlayerState.PAUSED;
                }
                if (this.player != null) {
                    if (this.player.listener != null) {
                        this.player.listener.onPause();
                    }
                }
            }

            releaseLock();

        }

        /**
         * The listener receives onCompletion even when the state allows no stop.
         */
        public void stopPlayback() {
            if (this.player != null) {
                if (this.player.listener != null) {
                    this.player.listener.onCompletion();
                }
            }

            acquireLock();

            // PREPARED is included so that a stop before the first start also lands in STOP.
            if (this.state != null &&
                    (this.state == PlayerState.PREPARED || this.state == PlayerState.PLAYING || this.state == PlayerState.PAUSED)) {
                if (this.mediaPlayer != null) {
                    // Paused and rewound as in onCompletion, not stopped: a stopped MediaPlayer
                    // cannot start again unprepared, and togglePlayback starts from STOP.
                    if (this.state != PlayerState.PREPARED) {
                        this.mediaPlayer.pause();
                    }
                    this.mediaPlayer.seekTo(0);
                    this.state = PlayerState.STOP;
                }
            }

            releaseLock();

        }

        /**
         * Takes not the lock but the task's monitor, which a progress tick holds too, so no tick
         * queries the MediaPlayer while it is released. The timer is cancelled before the
         * MediaPlayer is released. With the context cleared, any later load does nothing.
         */
        public synchronized void release() {
            if (this.progressTask != null) {
                this.progressTask.cancel();
                this.progressTask = null;
            }

            if (this.progressTimer != null) {
                this.progressTimer.cancel();
                this.progressTimer = null;
            }

            if (this.mediaPlayer != null) {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }

            // Going back to IDLE also makes any progress tick already waiting on the monitor
            // return without querying the released player.
            this.state = PlayerState.IDLE;
            this.dataParams = null;
            this.context = null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Returns null, so onPostExecute receives nothing; every result travels through the
            // MediaPlayer callbacks.
            return prepareInBackground(params);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
            // Forwarded without the lock or a state check; percent is the share of the stream
            // MediaPlayer has buffered, from 0 to 100.
            if (this.player != null) {
                if (this.player.listener != null) {
                    this.player.listener.onBufferingUpdate(percent);
                }
            }
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            acquireLock();

            // The same pause and rewind into STOP as in stopPlayback. From any other state, only
            // the listener is told.
            if (this.state != null && (this.state == PlayerState.PLAYING || this.state == PlayerState.PAUSED)) {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.pause();
                    this.mediaPlayer.seekTo(0);
                    this.state = PlayerState.STOP;
                }
            }

            if (this.player != null) {
                if (this.player.listener != null) {
                    this.player.listener.onCompletion();
                }
            }

            releaseLock();
        }

        @Override
        public synchronized boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            Log.i("Jordan", "AudioPlayerAsyncTask - onError - what=>" + what + " extra=>" + extra);

            acquireLock();

            // A reset player answers no duration or position, so the progress ticks end here.
            if (this.progressTimer != null) {
                this.progressTimer.cancel();
                this.progressTimer = null;
            }

            if (this.mediaPlayer != null) {
                this.mediaPlayer.stop();
                this.mediaPlayer.reset();
            }

            // IDLE makes later pause, stop and toggle calls do nothing until play loads a new
            // task.
            this.state = PlayerState.IDLE;
            if (this.player != null) {
                if (this.player.listener != null) {
                    this.player.listener.onError(3, "AudioPlayerAsyncTask在准备或播放过程中遇到了错误!");
                }
            }

            releaseLock();

            // Returning false tells MediaPlayer the error was not handled, so it also calls
            // onCompletion. That call finds IDLE and only forwards completion to the listener.
            return false;
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            acquireLock();

            // Ignored unless prepareInBackground left PREPARING, so a late callback after release
            // or onError changes nothing.
            if (this.state == PlayerState.PREPARING) {
                try {
                    if (this.mediaPlayer != null) {
                        int duration = this.mediaPlayer.getDuration();
                        if (this.player != null && this.player.listener != null) {
                            // The second argument is always the empty object; duration is in
                            // milliseconds, as MediaPlayer reports it.
                            this.player.listener.onPrepared(duration, "{}");
                        }
                        // autoPlay was copied from AudioPlayer when the task was built and may
                        // have been cleared by AudioPlayer.pause during preparation, which leaves
                        // the player in PREPARED.
                        if (this.autoPlay) {

                            this.mediaPlayer.start();
                            this.state = PlayerState.PLAYING;

                            if (this.player != null && this.player.listener != null) {
                                this.player.listener.onStart();
                            }

                        } else {
                            this.state = PlayerState.PREPARED;
                        }


                        // A task keeps one timer. Any earlier task and timer are cancelled before
                        // new ones start, so two timers do not tick at once.
                        if (this.progressTask != null) {
                            this.progressTask.cancel();
                            this.progressTask = null;
                        }

                        // Samples duration and position once per second and posts them to the main thread
                        this.progressTask = new TimerTask() {
                            @Override
                            public void run() {
                                // Under the task's monitor, so that release or onError cannot
                                // reset the player between the state check and the queries.
                                synchronized (AudioPlayerTask.this) {
                                    if (AudioPlayerTask.this.state == PlayerState.IDLE) {
                                        return;
                                    }
                                    AudioPlayerTask.this.duration = AudioPlayerTask.this.mediaPlayer.getDuration();
                                    AudioPlayerTask.this.position = AudioPlayerTask.this.mediaPlayer.getCurrentPosition();
                                }
                                // The message carries no data; the handler reads duration and
                                // position straight from the task.
                                if (handler != null) {
                                    handler.sendEmptyMessage(100);
                                }
                            }
                        };

                        if (this.progressTimer != null) {
                            this.progressTimer.cancel();
                            this.progressTimer = null;
                        }

                        this.progressTimer = new Timer();
                        // The first tick fires immediately, then every 1000 ms until the timer is
                        // cancelled in release or onError, or replaced by the next onPrepared.
                        this.progressTimer.schedule(this.progressTask, 0, 1000);
                    } else {
                        // A missing player inside onPrepared counts as failure code 2, like an
                        // exception thrown here.
                        this.state = PlayerState.IDLE;
                        if (this.player != null) {
                            if (this.player.listener != null) {
                                this.player.listener.onError(2, "AudioPlayerAsyncTask准备音频文件失败!");
                            }
                        }
                    }
                } catch (Exception e) {
                    this.state = PlayerState.IDLE;
                    if (this.player != null) {
                        if (this.player.listener != null) {
                            this.player.listener.onError(2, "AudioPlayerAsyncTask准备音频文件失败!");
                        }
                    }
                }
            }

            releaseLock();
        }

        /**
         * IDLE is both the starting state and the state after release or an error. INIT and RESET
         * mark a freshly set up player waiting for prepareInBackground.
         */
        enum PlayerState {
            IDLE,
            INIT,
            PREPARING,
            PREPARED,
            PLAYING,
            PAUSED,
            STOP,
            RESET,
        }

        /**
         * Built on the main looper in the task's constructor, so onProgress reaches the listener
         * on the main thread.
         */
        static class ProgressHandler extends Handler {
            private AudioPlayerTask task;

            public ProgressHandler(Looper looper, AudioPlayerTask task) {
                super(looper);
                this.task = task;
            }

            @Override
            public void handleMessage(Message msg) {
                if (this.task == null) {
                    return;
                }

                if (msg == null) {
                    return;
                }

                // Progress tick sent by the timer task started in onPrepared
                if (msg.what == 100) {
                    if (this.task.player != null) {
                        if (this.task.player.listener != null) {
                            // Passes the last values the timer stored. For example, duration
                            // 180000 and position 42000 means 42 s into a 3 min track.
                            this.task.player.listener.onProgress(this.task.duration, this.task.position);
                        }
                    }

                }
            }
        }
    }
}
