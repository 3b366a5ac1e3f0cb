package com.soltetec.superstars.base;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755179;

        private string() {

        }
    }
}
