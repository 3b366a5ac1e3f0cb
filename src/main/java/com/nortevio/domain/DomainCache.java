/*
 * Statically caches the main domain map from its loader; init must run before refresh or
 * getDomain, and once clear empties it the next lookup reloads lazily using DomainManager's
 * current test mode.
 */
package com.nortevio.domain;

import android.content.Context;

import java.util.Map;

class DomainCache {
    private static Map<DomainKey ,String> cache;
    private static DomainLoader loader;
    private static Context appContext;

    static void init(Context appContext ,DomainLoader loader) {
        DomainCache.appContext = appContext;
        DomainCache.loader = loader;
    }

    static void refresh(boolean testMode) {
        cache = loader.getDomain(appContext, testMode);
    }

    static String getDomain(DomainKey key) {
        if (cache == null) {
            cache =  loader.getDomain(appContext , DomainManager.testMode);
        }
        return cache.get(key);
    }

    static void clear() {
        cache = null;
    }

}
