/*
 * Turns a video source text into one of three constants. parse lives in the nested Companion, of
 * which one instance is kept, and the static parse passes straight to it so callers can write
 * VideoSourceType.parse. The result is never null because any text parse does not recognise, null
 * included, falls back to ALIYUN.
 */
package com.soltetec.newstar.module.live.support.http.data;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum VideoSourceType {
    //阿里和斩事，阿里默认值
    ALIYUN, ZHANSHI, BAIJIAYUN;

    public static final class Companion {

        private Companion() {
        }

        /**
         * Takes a DefaultConstructorMarker only to reach the private constructor; the static field
         * below passes null for it.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final VideoSourceType parse(@Nullable String source) {
            // A null source skips the switch and reaches the ALIYUN fallback.
            if (source != null) {
                // The hash code only narrows the choice and equals confirms the exact text, so
                // matching is case sensitive: "Aliyun" fails equals and falls to the default, and
                // so does any other string that shares a hash.
                switch (source.hashCode()) {
                    case -1414951308:
                        if (source.equals("aliyun")) {
                            return VideoSourceType.ALIYUN;
                        }
                        break;
                    case -323296519:
                        if (source.equals("zhanshi")) {
                            //斩事
                            return VideoSourceType.ZHANSHI;
                        }
                        break;
                }
            }
            // Only "aliyun" and "zhanshi" are matched, so parse returns just ALIYUN or ZHANSHI.
            return VideoSourceType.ALIYUN;
        }

    }

    public static final Companion Companion = new Companion(null);

    /**
     * The companion's parse as a static member, as Kotlin callers write it.
     */
    @NotNull
    public static VideoSourceType parse(@Nullable String source) {
        return Companion.parse(source);
    }


}
