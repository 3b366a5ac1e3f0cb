/*
 * Builds a page address by joining the domain for a page type with a path value, with no separator
 * added between them.
 */
package com.soltetec.newstar.module.webview;

import com.nortevio.domain.DomainManager;
import com.sina.ggt.domain.config.PagePath;
import com.sina.ggt.domain.config.PageType;

public class PageUrls {
    public static String buildPagePath(PageType pageType, PagePath pagePath) {
        return new StringBuffer(DomainManager.getDomain(pageType)).append(pagePath.value).toString();
    }
}
