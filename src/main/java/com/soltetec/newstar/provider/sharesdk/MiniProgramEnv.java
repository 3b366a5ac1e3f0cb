/*
 * Holds one fixed mini-program environment as an enum constant that pairs an app id, a page path
 * and a web URL; only the URL has a getter.
 */
package com.soltetec.newstar.provider.sharesdk;

import org.jetbrains.annotations.NotNull;

public enum MiniProgramEnv {
    TEST("YOUR_MINI_PROGRAM_ID", "pages/topLine/index", "http://www.baidu.com");

    @NotNull
    private final String appId;
    @NotNull
    private final String path;
    @NotNull
    private final String url;

    MiniProgramEnv(String appId, String path, String url) {
        this.appId = appId;
        this.path = path;
        this.url = url;
    }

    @NotNull
    public final String getUrl() {
        return url;
    }
}
