/*
 * Holds what a row passes through PlayCallback: whether it is ready, its ring item, its row view,
 * and the player view that playback attaches to.
 */
package com.soltetec.plutostars.module.watch;

import android.view.View;

import com.nortevio.ngt.player.YtxPlayerView;
import com.sina.ggt.httpprovider.data.ring.RingBean;

public class PlayInfo {
    public boolean ready;
    public RingBean ring;
    public YtxPlayerView player;
    public View view;

    public PlayInfo(boolean ready, RingBean ring, View view,
                    YtxPlayerView player) {
        this.ready = ready;
        this.ring = ring;
        this.player = player;
        this.view = view;
    }
}
