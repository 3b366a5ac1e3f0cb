package com.nortevio.domain;

public class DomainUtil {

    /**
     * The page address for the key in the current mode, as DomainManager holds it.
     */
    public static String getPageDomain(DomainKey key) {
        return DomainManager.getDomain(key);
    }
}
