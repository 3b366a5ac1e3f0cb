package com.nortevio.ytxemotionkeyboard.keyboard;

/**
 * Stops a keyboard watcher.
 */
public interface Unregistrar {

    void unregister();
}
