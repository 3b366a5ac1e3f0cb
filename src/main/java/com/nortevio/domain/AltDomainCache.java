/*
 * Lazily holds the alternate-key domain map from its loader in static fields; init must run before
 * refresh or getDomain, and after clear the next getDomain reloads using DomainManager's current
 * test mode.
 */
package com.nortevio.domain;

import android.content.Context;

import java.util.Map;

class AltDomainCache {
    private static Map<AltDomainKey, String> cache;
    private static AltDomainLoader loader;
    private static Context appContext;

    static void init(Context appContext, AltDomainLoader loader) {
        AltDomainCache.appContext = appContext;
        AltDomainCache.loader = loader;
    }

    static void refresh(boolean testMode) {
        cache = loader.getDomain(appContext, testMode);
    }

    static String getDomain(AltDomainKey key) {
        if (cache == null) {
            cache = loader.getDomain(appContext, DomainManager.testMode);
        }
        return cache.get(key);
    }

    static void clear() {
        cache = null;
    }

}
