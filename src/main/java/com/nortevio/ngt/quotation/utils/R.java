package com.nortevio.ngt.quotation.utils;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int quotation_module_price_black = 0x7f0602df;
        public static final int quotation_module_price_green = 0x7f0602e0;
        public static final int quotation_module_price_red = 0x7f0602e1;

        private color() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f1000ab;

        private string() {
        }
    }
}
