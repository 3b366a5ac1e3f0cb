package com.nortevio.ytxemotionkeyboard.model;

/**
 * What a tap on the emotion grid means: an emoji to insert, or the delete key.
 */
public enum EmotionActionType {
    EMOJI,
    DELATE
}
