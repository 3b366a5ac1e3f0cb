/*
 * Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves here. ExoPlayer is a media renderer, so this is a plain stand-in: the player keeps its state, position and listeners and decodes nothing: text.Cue, one subtitle cue (there are none: nothing is decoded).
 */
package com.google.android.exoplayer2.text;

public class Cue {
}
