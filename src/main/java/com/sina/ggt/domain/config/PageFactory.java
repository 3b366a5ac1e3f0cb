package com.sina.ggt.domain.config;

import android.content.Context;

import com.nortevio.domain.DomainKey;
import com.nortevio.domain.DomainLoader;

import java.util.Map;

public class PageFactory extends DomainLoader {

    /**
     * isTest selects PageConfig's TEST or PRODUCT map; context is unused.
     */
    @Override
    public Map<DomainKey, String> getDomain(Context context, boolean isTest) {
        return PageConfig.getDomain(isTest);
    }
}
