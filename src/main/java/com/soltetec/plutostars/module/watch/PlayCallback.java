/*
 * Receives a PlayInfo from a list row; WatchFragment implements it.
 */
package com.soltetec.plutostars.module.watch;

public interface PlayCallback {
    void onPlayInfo(PlayInfo info);
}
