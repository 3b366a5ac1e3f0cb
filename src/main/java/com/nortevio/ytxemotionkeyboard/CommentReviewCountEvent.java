package com.nortevio.ytxemotionkeyboard;

/**
 * The number of comments to show on the keyboard's comment button (type 0).
 */
public class CommentReviewCountEvent {
    public final int type;
    public final String text;

    public CommentReviewCountEvent(int type, String text) {
        this.type = type;
        this.text = text;
    }
}
