/*
 * Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves here. ExoPlayer is a media renderer, so this is a plain stand-in: the player keeps its state, position and listeners and decodes nothing: Timeline, the windows of what is playing and how the player moves between them.
 */
package com.google.android.exoplayer2;

public abstract class Timeline {

    /** One window: a part of the media that can be played. */
    public static final class Window {
        public boolean isSeekable;
        public boolean isDynamic;
        public long durationUs;

        public long getDurationMs() {
            return durationUs == C.TIME_UNSET ? C.TIME_UNSET : durationUs / 1000;
        }
    }

    public static final Timeline EMPTY = new Timeline() {
        @Override
        public int getWindowCount() {
            return 0;
        }

        @Override
        public Window getWindow(int windowIndex, Window window) {
            throw new IndexOutOfBoundsException();
        }
    };

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }

    public abstract int getWindowCount();

    public abstract Window getWindow(int windowIndex, Window window);

    /** setIds is kept for the library's signature; windows carry no ids here. */
    public final Window getWindow(int windowIndex, Window window, boolean setIds) {
        return getWindow(windowIndex, window);
    }

    public int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        if (repeatMode == Player.REPEAT_MODE_ONE) {
            return windowIndex;
        }
        if (windowIndex == getWindowCount() - 1) {
            return repeatMode == Player.REPEAT_MODE_ALL ? 0 : C.INDEX_UNSET;
        }
        return windowIndex + 1;
    }

    public int getPreviousWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        if (repeatMode == Player.REPEAT_MODE_ONE) {
            return windowIndex;
        }
        if (windowIndex == 0) {
            return repeatMode == Player.REPEAT_MODE_ALL ? getWindowCount() - 1 : C.INDEX_UNSET;
        }
        return windowIndex - 1;
    }
}
