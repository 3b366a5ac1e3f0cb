package com.nortevio.ytxemotionkeyboard;

/**
 * The comment list was scrolled: isVideo says whether the video is back at the top.
 */
public class CommentScrollEvent {
    public final boolean isVideo;

    public CommentScrollEvent(boolean isVideo) {
        this.isVideo = isVideo;
    }
}
