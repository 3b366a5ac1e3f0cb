package com.nortevio.ngt.player;

/**
 * A view laid over a player (cover, play button) that follows the playback state.
 */
public interface PlayWidgetView extends PlayerEventListener {
}
