package com.nortevio.image.file.selector;

public final class R {
    private R() {
    }

    public static final class xml {
        private xml() {
        }

        public static final int file_paths = 0x7f130001;
    }

    public static final class style {
        private style() {
        }

        public static final int ImageFileActivityTheme = 0x7f110114;
    }

    public static final class string {
        private string() {
        }
        public static final int hint_no_camera_permission = 0x7f1001b1;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_image_file = 0x7f0c003f;
    }

    public static final class id {
        private id() {
        }

        public static final int btn_camera = 0x7f090096;
        public static final int btn_chooser = 0x7f090098;
        public static final int btn_confirm = 0x7f090099;
        public static final int btn_crop = 0x7f09009c;
        public static final int iv_camera = 0x7f090289;
        public static final int iv_left_action = 0x7f0902d2;
        public static final int iv_preview = 0x7f090301;
        public static final int ll_default_container = 0x7f090393;
        public static final int ll_photo_container = 0x7f0903c3;
        public static final int rl_title_container = 0x7f090558;
        public static final int tv_title = 0x7f0909a0;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int icon_close = 0x7f08033b;
        public static final int image_operation_text_selector = 0x7f08033c;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int activity_horizontal_margin = 0x7f070052;
    }

    public static final class color {
        private color() {
        }

        public static final int image_file_selector_bg_no_press_color = 0x7f060282;
        public static final int image_file_selector_bg_press_color = 0x7f060283;
    }
}
