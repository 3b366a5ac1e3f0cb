/*
 * Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves here. ExoPlayer is a media renderer, so this is a plain stand-in: the player keeps its state, position and listeners and decodes nothing: text.TextRenderer, of which only the Output (subtitle listener) is used.
 */
package com.google.android.exoplayer2.text;

import java.util.List;

public final class TextRenderer {

    private TextRenderer() {
    }

    public interface Output {
        void onCues(List<Cue> cues);
    }
}
