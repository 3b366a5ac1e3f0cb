/*
 * Public entry point over the two domain caches: init wires both loaders with the application
 * context, setTestMode changes the shared flag and empties both caches, and getDomain or getUrl
 * read whichever cache matches the key type.
 */
package com.nortevio.domain;

import android.content.Context;

public class DomainManager {
    public static boolean testMode = false;

    public static void init(Context context, DomainLoader loader, AltDomainLoader altDomainLoader) {
        DomainCache.init(context.getApplicationContext(), loader);
        AltDomainCache.init(context.getApplicationContext(), altDomainLoader);
    }

    /**
     * Clearing instead of reloading defers the loader call until the next lookup.
     */
    public static void setTestMode(boolean testMode) {
        DomainManager.testMode = testMode;
        DomainCache.clear();
        AltDomainCache.clear();
    }

    // Reloads both domain maps for the current mode.
    public static void reset() {
        DomainCache.refresh(testMode);
        AltDomainCache.refresh(testMode);
    }

    public static String getDomain(DomainKey key) {
        return DomainCache.getDomain(key);
    }

    public static String getUrl(DomainKey key) {
        return getDomain(key);
    }

    public static String getDomain(AltDomainKey key) {
        return AltDomainCache.getDomain(key);
    }
}
