package com.nortevio.common.log;

/**
 * Whether the common modules write their logs (switched from the environment screen).
 */
public final class LogConfig {

    private static volatile boolean enabled = false;

    private LogConfig() {
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
