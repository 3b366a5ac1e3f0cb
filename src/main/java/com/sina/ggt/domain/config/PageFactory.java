package com.sina.ggt.domain.config;

import android.content.Context;

import com.nortevio.domain.DomainKey;
import com.nortevio.domain.DomainLoader;

import java.util.Map;

public class PageFactory extends DomainLoader {

    /**
     * isTest selects PageConfig's TEST or PRODUCT map; context is unused. Like ServerFactory, the
     * system property "ggt.server.http" moves every page to that host, keeping its path.
     */
    @Override
    public Map<DomainKey, String> getDomain(Context context, boolean isTest) {
        Map<DomainKey, String> pages = PageConfig.getDomain(isTest);
        String httpHost = System.getProperty(ServerFactory.HTTP_HOST);
        if (httpHost == null) {
            return pages;
        }
        Map<DomainKey, String> moved = new java.util.HashMap<>();
        for (Map.Entry<DomainKey, String> entry : pages.entrySet()) {
            moved.put(entry.getKey(), entry.getValue().trim().replaceFirst("^[a-z]+://[^/]+", httpHost));
        }
        return moved;
    }
}
