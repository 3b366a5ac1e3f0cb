/*
 * Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2), which no registry serves here. ExoPlayer is a media renderer, so this is a plain stand-in: the player keeps its state, position and listeners and decodes nothing: ExoPlayerLibraryInfo, the names of the modules in use.
 */
package com.google.android.exoplayer2;

import java.util.LinkedHashSet;

public final class ExoPlayerLibraryInfo {

    private static final LinkedHashSet<String> registeredModules = new LinkedHashSet<>();

    public static synchronized void registerModule(String name) {
        registeredModules.add(name);
    }
}
