package com.soltetec.newstar.provider.tracking;

/**
 * The cached repositories under their other name: {@link RepositoryProvider}.
 */
public final class CacheManager {

    private CacheManager() {
    }

    public static RepositoryProvider getInstance() {
        return RepositoryProvider.getInstance();
    }
}
