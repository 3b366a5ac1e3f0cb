package com.nortevio.ytxemotionkeyboard;

/**
 * The likes to show on the keyboard's like button (type 1): the count and whether the user
 * liked it (state 1) or not (state 0).
 */
public class CommentSupportEvent {
    public final int type;
    public final String count;
    public final int state;

    public CommentSupportEvent(int type, String count, int state) {
        this.type = type;
        this.count = count;
        this.state = state;
    }
}
